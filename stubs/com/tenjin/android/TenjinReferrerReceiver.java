/*
 * Only logs the referrer extra under tag Tenjin.
 */
package com.tenjin.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Tenjin's attribution receiver, an ad service not rebuilt here: it writes the
 * referrer it is handed to the Android log.
 */
public class TenjinReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Tenjin", "referrer: " + intent.getStringExtra("referrer"));
    }
}
