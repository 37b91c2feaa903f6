/*
 * Tests EMNotification's static scheduling calls against Robolectric's shadow alarm and
 * notification managers, after launching MainActivity through its full lifecycle. Each test
 * schedules through a helper and reads the resulting alarm from the shadow AlarmManager. It then
 * fires the alarm and idles the main looper so the delivered broadcast posts its notification, and
 * inspects the shadow NotificationManager. Together the tests pin down exact wall-clock timing,
 * intent extras, option flags, replacement by id, repeat intervals, cancellation and clearing.
 */
package com.bralabex.easymobile.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvitia.vortexDroid.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class EMNotificationTest {
    /**
     * Passed as the bundle argument; the first test expects it back as the intent's "bundle"
     * extra.
     */
    private static final String BUNDLE = "com.galvitia.vortexDroid";

    private Activity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void launchTheGame() {
        // setup() drives the activity through create, start and resume before the system services
        // are looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Schedules a one-shot notification 60000 ms ahead with the same value for all three option
     * arguments. One number therefore switches sound, vibration and lights together: 1 gives all
     * three defaults, 2 or -1 gives none.
     */
    private static void schedule(int id, String title, int option) {
        EMNotification.ScheduleLocalNotification(id, 60000, title, "Come back", "Tick", option, option, option,
                "app_icon", "app_icon", 0xFF00AA00, BUNDLE);
    }

    /**
     * Firing only sends the alarm's PendingIntent; idling the main looper delivers the resulting
     * broadcast before the notification manager is read.
     */
    private void fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduleSetsAnExactWallClockAlarmCarryingAllExtras() {
        // The clock is read on both sides of scheduling, so the trigger time must fall between
        // before + 60000 and after + 60000.
        long before = System.currentTimeMillis();
        schedule(7, "Energy full", 1);
        long after = System.currentTimeMillis();

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // WINDOW_EXACT means the alarm was set exactly, not inexactly or with a window.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= after + 60000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(EMNotification.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("id", 0));
        assertEquals("Energy full", intent.getStringExtra("title"));
        assertEquals(BUNDLE, intent.getStringExtra("bundle"));
    }

    @Test
    public void firedAlarmPostsTheNotificationWithItsOptionsOpeningTheLaunchActivity() {
        schedule(7, "Energy full", 1);
        fire(alarms.peekNextScheduledAlarm());

        Notification n = notifications.getNotification(7);
        assertEquals("Energy full", shadowOf(n).getContentTitle().toString());
        assertEquals("Come back", shadowOf(n).getContentText().toString());
        assertEquals("Tick", n.tickerText.toString());
        // The icon argument is treated as a resource name, so the posted small icon resolves back
        // to the entry "app_icon".
        assertEquals("app_icon", activity.getResources().getResourceEntryName(n.getSmallIcon().getResId()));
        assertNotNull(n.getLargeIcon());
        assertEquals(0xFF00AA00, n.color);
        // Option value 1 turns on all three defaults at once.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, n.defaults);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void onlyOneTurnsAnOptionOn() {
        // Value 1 is the only one that turns an option on: 2 and -1 both leave defaults at 0, so a
        // nonzero or positive value is not enough.
        schedule(1, "Two", 2);
        fire(alarms.peekNextScheduledAlarm());
        schedule(2, "Minus one", -1);
        fire(alarms.peekNextScheduledAlarm());

        assertEquals(0, notifications.getNotification(1).defaults);
        assertEquals(0, notifications.getNotification(2).defaults);
    }

    @Test
    public void schedulingTheSameIdAgainReplacesTheEarlierAlarm() {
        schedule(3, "First", 1);
        // Reusing id 3 leaves one scheduled alarm, and the one that fires carries the later title.
        schedule(3, "Second", 1);

        assertEquals(1, alarms.getScheduledAlarms().size());
        fire(alarms.peekNextScheduledAlarm());
        assertEquals("Second", shadowOf(notifications.getNotification(3)).getContentTitle().toString());
    }

    @Test
    public void repeatFiresFirstAfterTheDelayThenEveryInterval() {
        // Arguments run id, delay, title, text, ticker, interval, three options, two icons,
        // colour, bundle; the interval here is 86400000 ms.
        EMNotification.ScheduleRepeatLocalNotification(4, 60000, "Daily", "Spin", "Tick", 86400000L, 0, 0, 0,
                "app_icon", "app_icon", 0, BUNDLE);

        ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(86400000L, first.getIntervalMs());
        fire(first);
        assertEquals("Daily", shadowOf(notifications.getNotification(4)).getContentTitle().toString());
        // After firing, the repeating alarm is next due exactly one interval after the first
        // trigger.
        assertEquals(first.getTriggerAtMs() + 86400000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // Rescheduling id 4 with a 604800000 ms interval replaces the daily alarm, so the next
        // firing shows "Weekly".
        EMNotification.ScheduleRepeatLocalNotification(4, 60000, "Weekly", "Spin", "Tick", 604800000L, 0, 0, 0,
                "app_icon", "app_icon", 0, BUNDLE);
        fire(alarms.peekNextScheduledAlarm());
        assertEquals("Weekly", shadowOf(notifications.getNotification(4)).getContentTitle().toString());
    }

    @Test
    public void cancelledAlarmsNoLongerFire() {
        schedule(5, "Once", 1);
        EMNotification.ScheduleRepeatLocalNotification(6, 60000, "Again", "Spin", "Tick", 3600000L, 1, 1, 1,
                "app_icon", "app_icon", 0, BUNDLE);

        // Cancelling by id removes both the one-shot and the repeating alarm, leaving none
        // scheduled.
        EMNotification.CancelLocalNotification(5);
        EMNotification.CancelLocalNotification(6);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void clearRemovesTheShowingNotifications() {
        schedule(8, "Shown", 1);
        fire(alarms.peekNextScheduledAlarm());
        assertEquals(1, notifications.size());

        EMNotification.ClearShowingNotifications();
        assertEquals(0, notifications.size());
    }
}
