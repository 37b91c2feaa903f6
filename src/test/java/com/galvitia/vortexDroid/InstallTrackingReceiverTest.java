/*
 * Sends the Play Store INSTALL_REFERRER broadcast to this app and collects the Tenjin and Adjust
 * log lines in order. It then reads Adjust's shared preferences to see whether the referrer was
 * stored for a later launch.
 */
package com.galvitia.vortexDroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackingReceiverTest {
    private Context app;

    @Before
    public void runAdjustsBackgroundWorkInline() {
        app = RuntimeEnvironment.getApplication();
        // Runs AsyncTask work on the calling thread, so Adjust's background saving finishes before
        // the logs and preferences are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Sends the broadcast as the store does and returns the Tenjin and Adjust log lines, in order. */
    private List<String> sendInstallReferrer(Intent intent) {
        // Setting the package limits delivery to this app's receivers.
        app.sendBroadcast(intent.setAction("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        for (LogItem item : ShadowLog.getLogs()) {
            // Other tags in the shared log are dropped so indexes and the joined string stay
            // stable.
            if (item.tag.equals("Tenjin") || item.tag.equals("Adjust")) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        return lines;
    }

    private SharedPreferences adjustPreferences() {
        return app.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void referrerReachesTenjinThenAdjust() {
        List<String> lines = sendInstallReferrer(new Intent().putExtra("referrer", "utm_source=store"));

        assertEquals("Tenjin: referrer: utm_source=store", lines.get(0));
        assertEquals("Adjust: Adjust not initialized, but referrer saved for launch", lines.get(1));
        // The stored raw_referrers value quotes the referrer, so splitting on quotes and taking
        // index 1 yields the text inside the first pair.
        assertEquals("utm_source=store", adjustPreferences().getString("raw_referrers", "").split("\"")[1]);
    }

    @Test
    public void broadcastWithoutReferrerIsPassedOnWithoutHarm() {
        List<String> lines = sendInstallReferrer(new Intent());

        // With no referrer extra, Tenjin logs "null", while Adjust logs nothing and stores
        // nothing.
        assertEquals("[Tenjin: referrer: null]", lines.toString());
        assertFalse(adjustPreferences().contains("raw_referrers"));
    }
}
