package com.galvitia.vortexDroid;

import android.os.Bundle;

import io.voodoo.splashscreen.VoodooSplashScreen;

/**
 * Unity activity that shows the Voodoo splash screen over mUnityPlayer once it is created.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Version shown on the splash screen.
     */
    private static final String VOODOO_SAUCE_VERSION = "4.2.0";

    /**
     * Whether a studio logo is shown during the splash screen.
     */
    private static final boolean HAS_STUDIO_LOGO = false;

    /**
     * Name of the studio logo file.
     */
    private static final String STUDIO_LOGO = "studio.png";

    /**
     * Delay before the splash screen is shown.
     */
    private static final long START_SPLASH_SCREEN_DELAY_MILLIS = 300L;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // The splash waits START_SPLASH_SCREEN_DELAY_MILLIS (300 ms) in mUnityPlayer's message
        // queue, so onCreate returns without showing it.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                /** Start the splash screen! */
                VoodooSplashScreen.show(mUnityPlayer, null, VOODOO_SAUCE_VERSION);
            }
        }, START_SPLASH_SCREEN_DELAY_MILLIS);
    }
}
