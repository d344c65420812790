/*
 * Sends an alarm intent to NFCAlarmReceiver twice, first with the app's process reported in the
 * foreground and then as cached, and checks that only the second call posts a notification. That
 * notification is checked for its icon, its title, the message split into inbox lines, and a tap
 * intent that opens MainActivity. inFront replaces the process and task lists held by the
 * ActivityManager shadow before each delivery.
 */
package com.DalbeVel.NFCommon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.DalbeVel.DragonFlightChina.MainActivity;
import com.DalbeVel.DragonFlightChina.s2.mi.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationTest {
    @Test
    public void notifiesOnlyWhenTheAppIsNotInFront() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The message carries a newline, which the notification is expected to split into two text
        // lines.
        Intent alarm = new Intent(app, NFCAlarmReceiver.class).putExtra("ApplicationPackageName", app.getPackageName())
                .putExtra("ApplicationName", "Dragon").putExtra("alarm_message", "line1\nline2");

        inFront(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new NFCAlarmReceiver().onReceive(app, alarm);
        // With the process in the foreground nothing is posted.
        assertEquals(0, notifications.size());

        inFront(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        new NFCAlarmReceiver().onReceive(app, alarm);
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        assertEquals("Dragon", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[line1, line2]", Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        // Tapping the notification is expected to open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** As newer platforms do, only the app's own process and task are listed, in front or not. */
    private static void inFront(String packageName, int importance) {
        // Process id 1 with no package list; only the importance set next changes between the two
        // calls.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 1, null);
        process.importance = importance;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top task is in the app's own package in both calls, so the importance alone decides
        // whether the app counts as in front.
        task.topActivity = new ComponentName(packageName, "Top");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
