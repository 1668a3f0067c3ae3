/*
 * Receives the app's reminder alarms and posts a workout, water or measurement notification,
 * chosen by the integer "code" extra. A "boot" flag in the "prefs" shared preferences, read and
 * then reset through MyAlarmSub, lets an alarm pass without a notification. Each notification
 * method sets the shared channelID and notificationID fields before createNotificationChannel
 * reads channelID, then builds the notification and posts it on that channel.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyAlarm extends BroadcastReceiver {

    String channelID;
    int notificationID;

    @Override
    public void onReceive(Context context, Intent i) {

        // A stored 1 silences this alarm; 0, also the default when the key was never written, lets
        // it notify.
        int bootData = (new MyAlarmSub(context)).getBootData();

        //Gym time reminder
        if(i.getIntExtra("code",1) == 0){
            if(bootData != 1 )
                addNotificationForGym(context);
        }

        //Water reminder
        if(i.getIntExtra("code",1) == 3){
            if(bootData != 1){
                // The hour is in 24-hour form, so water reminders come only from 08:00 up to
                // 19:59; at 20:15 the hour 20 fails the first test and nothing is posted.
                String hour = new SimpleDateFormat("HH").format(new Date());
                if(Integer.parseInt(hour) < 20 && Integer.parseInt(hour) >= 8)
                    addNotificationForWater(context);
            }
        }

        //Measurement reminder
        if(i.getIntExtra("code",1) == 5){
            if(bootData != 1){
                addNotificationForMeasurement(context);
            }
        }

        (new MyAlarmSub(context)).setBootData();
    }

    /**
     * Reads and writes preferences through the context handed in, not through itself; it is never
     * started as an activity here, and the MODE_PRIVATE it passes is the constant inherited from
     * Context.
     */
    public class MyAlarmSub extends AppCompatActivity{
        Context context;
        public MyAlarmSub(Context alarmContext){
            this.context=alarmContext;
        }
        public int getBootData(){
            SharedPreferences pref = context.getSharedPreferences("prefs", MODE_PRIVATE);
            return pref.getInt("boot", 0);
        }
        public void setBootData(){
            SharedPreferences pref = context.getSharedPreferences("prefs",MODE_PRIVATE);
            // Clears the mark BootCompleted left, so that only the first alarm after a boot is
            // suppressed.
            pref.edit().putInt("boot",0).apply();
        }
    }

    private void addNotificationForGym(Context context){
        channelID = "notification";
        // ID 1 is used only for workout reminders, so a new one replaces an earlier workout
        // notification instead of stacking another.
        notificationID = 1;

        // Must come after channelID is set, because the channel is created under the field's
        // current value.
        createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
        builder.setSmallIcon(R.drawable.bbmi);
        builder.setContentTitle("Workout Time");
        builder.setContentText("Don't forget your workout plan.");
        builder.setAutoCancel(true);
        // PRIORITY_HIGH takes effect only before Android 8.0; from 8.0 on, the channel's
        // IMPORTANCE_DEFAULT decides how the notification appears.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(notificationID, builder.build());
    }

    private void addNotificationForWater(Context context){
        channelID = "notification";
        // ID 3 differs from the workout ID, so water and workout notifications show side by side.
        notificationID = 3;

        createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
        builder.setSmallIcon(R.drawable.bwater);
        builder.setContentTitle("Drink Water");
        builder.setContentText("Don't forget to stay hydrated.");
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(notificationID, builder.build());
    }

    private void addNotificationForMeasurement(Context context){
        channelID = "notification";
        // ID 5 keeps measurement reminders separate from the other two kinds.
        notificationID = 5;

        createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
        builder.setSmallIcon(R.drawable.bprogress);
        builder.setContentTitle("Measure body size");
        builder.setContentText("Don't forget to measure your progress.");
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(notificationID, builder.build());
    }

    /**
     * Only runs on Android 8.0 and later, where a notification posted to a channel that does not
     * exist is not shown. Creating a channel whose ID already exists is allowed, so it is called
     * before every notification.
     */
    private void createNotificationChannel(Context context){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            CharSequence notification_channel = "Reminders";
            String description = "All the reminders you need.";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelID, notification_channel, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
