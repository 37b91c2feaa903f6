/*
 * Schedules local notifications through AlarmManager and posts them when the alarm fires. The
 * static entry points take the current Unity activity and pack the text, icon names, color, flag
 * bits and a package name into extras of an explicit broadcast Intent aimed at this receiver. They
 * register it as a PendingIntent whose request code is the caller's id. When the alarm delivers,
 * onReceive reads the same extra keys back and posts a notification under that same id, so
 * scheduling, cancelling and the shown notification all hinge on it. The safedk_ helpers wrap
 * Intent extra access with a debug log and a null guard.
 */
package com.bralabex.easymobile.androidnative;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

/**
 * Acts both as the receiver of the scheduled broadcasts and as the holder of the static scheduling
 * API called from Unity.
 */
public class EMNotification extends BroadcastReceiver {
    /**
     * delay is in milliseconds and is added to the wall clock, so delay 5000 fires about five
     * seconds after the call. sound, vibrate and lights become true only for exactly 1, so 0 and 2
     * both mean off. l and s are drawable resource names, and bundle is a package name.
     */
    public static void ScheduleLocalNotification(int id, long delay, String title, String msg,
                                                 String ticker, int sound, int vibrate, int lights, String l, String s, int color, String bundle) {

        Activity currentActivity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(currentActivity, EMNotification.class);

        safedk_Intent_putExtra(intent, "ticker", ticker);
        safedk_Intent_putExtra(intent, "title", title);
        safedk_Intent_putExtra(intent, "message", msg);
        safedk_Intent_putExtra(intent, "id", id);
        safedk_Intent_putExtra(intent, "color", color);
        safedk_Intent_putExtra(intent, "sound", sound == 1);
        safedk_Intent_putExtra(intent, "vibrate", vibrate == 1);
        safedk_Intent_putExtra(intent, "lights", lights == 1);
        safedk_Intent_putExtra(intent, "l_icon", l);
        safedk_Intent_putExtra(intent, "s_icon", s);
        safedk_Intent_putExtra(intent, "bundle", bundle);

        // From KitKat on, set may be batched and moved by the system, so setExact keeps the
        // requested time; earlier releases treat set as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The request code id keys the alarm, so scheduling the same id again replaces its
            // time and extras instead of adding a second alarm.
            am.setExact(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + delay), PendingIntent
                    .getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + delay), PendingIntent
                    .getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Repeating variant of the call above; unlike it, this has no exact-time branch for any
     * release.
     */
    public static void ScheduleRepeatLocalNotification(int id, long delay, String title, String msg,
                                                       String ticker, long rep, int sound, int vibrate, int lights,
                                                       String l, String s, int color, String bundle) {

        Activity currentActivity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(currentActivity, EMNotification.class);

        safedk_Intent_putExtra(intent, "ticker", ticker);
        safedk_Intent_putExtra(intent, "title", title);
        safedk_Intent_putExtra(intent, "message", msg);
        safedk_Intent_putExtra(intent, "id", id);
        safedk_Intent_putExtra(intent, "color", color);
        safedk_Intent_putExtra(intent, "sound", sound == 1);
        safedk_Intent_putExtra(intent, "vibrate", vibrate == 1);
        safedk_Intent_putExtra(intent, "lights", lights == 1);
        safedk_Intent_putExtra(intent, "l_icon", l);
        safedk_Intent_putExtra(intent, "s_icon", s);
        safedk_Intent_putExtra(intent, "bundle", bundle);

        // FLAG_UPDATE_CURRENT swaps the new extras into an existing PendingIntent for the same id.
        // rep is the interval in milliseconds between repeats after the first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + delay), rep, PendingIntent
                .getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String ticker = safedk_Intent_getStringExtra(intent, "ticker");
        String title = safedk_Intent_getStringExtra(intent, "title");
        String msg = safedk_Intent_getStringExtra(intent, "message");
        String s = safedk_Intent_getStringExtra(intent, "s_icon");
        String l = safedk_Intent_getStringExtra(intent, "l_icon");
        // Extras that were never put fall back to 0, false or null here.
        int color = safedk_Intent_getIntExtra(intent, "color", 0);
        String bundle = safedk_Intent_getStringExtra(intent, "bundle");

        Boolean sound = safedk_Intent_getBooleanExtra(intent, "sound", false);
        Boolean vibrate = safedk_Intent_getBooleanExtra(intent, "vibrate", false);
        Boolean lights = safedk_Intent_getBooleanExtra(intent, "lights", false);

        int id = safedk_Intent_getIntExtra(intent, "id", 0);

        // Every posted notification uses request code 0 with FLAG_UPDATE_CURRENT, so they all
        // share one content PendingIntent and the launch intent built last applies to all of them.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(bundle);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Resources res = context.getResources();

        // setAutoCancel removes the notification once the user taps it.
        mBuilder.setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(ticker)
                .setSmallIcon(res.getIdentifier(s, "drawable", context.getPackageName()))
                .setLargeIcon(BitmapFactory.decodeResource(res, res.getIdentifier(l, "drawable", context.getPackageName())))
                .setColor(color)
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                        | (lights ? Notification.DEFAULT_LIGHTS : 0));

        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * PendingIntent matching ignores extras, so a bare intent with the same component and request
     * code id finds the alarm set by either schedule method. Only the pending alarm is removed; a
     * notification already on screen stays.
     */
    public static void CancelLocalNotification(int id) {
        Activity currentActivity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(currentActivity, EMNotification.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pendingIntent);
    }

    /**
     * Removes every notification this app is currently showing, but leaves scheduled alarms in
     * place.
     */
    public static void ClearShowingNotifications () {
        NotificationManager nm = (NotificationManager) UnityPlayer.currentActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * For a null intent this returns false whatever defaultValue is.
     */
    public static boolean safedk_Intent_getBooleanExtra(Intent intent, String name,
            boolean defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getBooleanExtra(Ljava/lang/String;Z)Z");
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(name, defaultValue);
    }

    /**
     * For a null intent this returns 0 whatever defaultValue is.
     */
    public static int safedk_Intent_getIntExtra(Intent intent, String name, int defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(name, defaultValue);
    }

    public static String safedk_Intent_getStringExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        if (intent == null) {
            // A null intent yields whatever DexBridge.generateEmptyObject builds for the String
            // type, not null from the Intent.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getStringExtra(name);
    }

    /**
     * The put overloads return the intent that was passed in for chaining; the callers above
     * ignore the return value and rely on the intent being changed in place.
     */
    public static Intent safedk_Intent_putExtra(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent safedk_Intent_putExtra(Intent intent, String name, boolean value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent safedk_Intent_putExtra(Intent intent, String name, int value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }
}
