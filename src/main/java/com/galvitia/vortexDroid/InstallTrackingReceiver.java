/*
 * Passes every broadcast this receiver gets to the Tenjin and Adjust referrer receivers, handing
 * both the same context and intent.
 */
package com.galvitia.vortexDroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.tenjin.android.TenjinReferrerReceiver;

/**
 * Forwards install referrer broadcasts to Tenjin and Adjust.
 */
public class InstallTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A new instance of each SDK receiver is made per broadcast; Tenjin runs first, then
        // Adjust.
        new TenjinReferrerReceiver().onReceive(context, intent);
        new AdjustReferrerReceiver().onReceive(context, intent);
    }
}
