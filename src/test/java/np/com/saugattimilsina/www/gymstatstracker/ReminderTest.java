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

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void workoutReminderComesBackAfterTheFirstAlarmAfterBoot() throws Exception {
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong("timeForWorkout", 1000).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        PendingIntent alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;

        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Workout Time", posted.extras.getString(Notification.EXTRA_TITLE));
    }
}
