/*
 * Checks that reminders are scheduled again after a reboot. The test stores three reminder times
 * in preferences and sends BOOT_COMPLETED. It then collects the scheduled alarms by their intent's
 * code extra. The fire helper sends one alarm and reports the title of the newest notification.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Sends the alarm's PendingIntent and idles the main looper so its receiver runs. It returns
     * null while no notification exists, otherwise the newest notification's title.
     */
    private String fire(PendingIntent alarm) throws Exception {
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        int posted = shadowOf(notifications).size();
        return posted == 0 ? null : shadowOf(notifications).getAllNotifications().get(posted - 1)
                .extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void bootReschedulesTheRemindersWhichPostFromTheSecondAlarmOn() throws Exception {
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong("timeForWorkout", 1000)
                .putLong("timeForWater", 2000).putLong("timeForMeasurement", 3000).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Map<Integer, PendingIntent> alarms = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Alarms are keyed by the intent's code extra, defaulting to 1. Duplicate codes would
            // collapse into one entry, so a size of 3 means three distinct codes.
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("code", 1), alarm.operation);
        }
        assertEquals(3, alarms.size());

        // The first alarm sent after boot posts nothing. The same alarm sent again posts the
        // workout notification.
        assertEquals(null, fire(alarms.get(0)));
        assertEquals("Workout Time", fire(alarms.get(0)));
        // Code 5 posts on its own first send, which comes after the first alarm.
        assertEquals("Measure body size", fire(alarms.get(5)));
    }
}
