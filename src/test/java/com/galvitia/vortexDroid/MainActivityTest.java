/*
 * Launches MainActivity and checks that the first content child is the UnityPlayer built for it.
 * It also checks that a splash showing "4.2.0" appears over the player only once 300 ms have
 * passed.
 */
package com.galvitia.vortexDroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsThePlayerThenTheSplashOverItAfter300Millis() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);

        // Advancing 250 ms and then 50 ms brackets the delay: the player has no children at 250 ms
        // and the splash is there at 300 ms.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(0, player.getChildCount());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("4.2.0", ((TextView) player.getChildAt(0)).getText().toString());
    }
}
