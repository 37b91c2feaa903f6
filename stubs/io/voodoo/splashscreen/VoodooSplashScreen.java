/*
 * Adds a full-size text view showing the version, then after DURATION_MILLIS removes it and runs
 * onDone unless it is null.
 */
package io.voodoo.splashscreen;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the publisher's splash screen: a plain placeholder over the player that shows the
 * version it is given and is taken away after a few seconds.
 */
public class VoodooSplashScreen {
    public static final long DURATION_MILLIS = 3000L;

    public static void show(final ViewGroup parent, final Runnable onDone, String version) {
        final TextView splash = new TextView(parent.getContext());
        splash.setBackgroundColor(Color.rgb(0x20, 0x30, 0x80));
        splash.setTextColor(Color.WHITE);
        splash.setTextSize(32);
        splash.setGravity(Gravity.CENTER);
        splash.setText(version);
        parent.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(splash);
                if (onDone != null) {
                    onDone.run();
                }
            }
        }, DURATION_MILLIS);
    }
}
