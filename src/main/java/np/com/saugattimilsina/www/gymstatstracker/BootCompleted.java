/*
 * On receiving a broadcast, re-registers the reminder alarms whose start times were saved in the
 * "prefs" preferences and records a "boot" marker. onReceive creates a SetAlarm with flag 1, and
 * its constructor does all the work. It reads three saved times and schedules a repeating MyAlarm
 * broadcast for each one that is non-zero. The workout alarm uses request code and extra "code" 0
 * and repeats daily. The water alarm uses 3 and repeats every minute. The measurement alarm uses 5
 * and repeats every 30 days. The cancel methods rebuild the matching PendingIntent before
 * cancelling it.
 */
package np.com.saugattimilsina.www.gymstatstracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

public class BootCompleted extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Flag 1 both re-registers the alarms and writes the boot marker.
        new SetAlarm(context, 1);
    }


    // This class is used to set the notifications again after the device is rebooted.
    public class SetAlarm extends AppCompatActivity {

        /**
         * These keep the manager and PendingIntent from the latest set call, which the cancel
         * methods need.
         */
        AlarmManager amWater, amGym, amMeasurement;
        PendingIntent piForWater, piForGym, piForMeasurement;

        /**
         * A bootFlag of 0 schedules nothing. Any other value schedules the alarms, but only
         * exactly 1 writes the boot marker.
         */
        public SetAlarm(Context context, int bootFlag){
            SharedPreferences sharedPreferences = context.getSharedPreferences("prefs", MODE_PRIVATE);
            // A stored value of 0, which is also the default, means no reminder time was saved, so
            // that alarm is skipped.
            long workoutTime = sharedPreferences.getLong("timeForWorkout", 0);
            long waterTime = sharedPreferences.getLong("timeForWater", 0);
            long measurementTime = sharedPreferences.getLong("timeForMeasurement", 0);

            if(workoutTime != 0){
                if(bootFlag != 0){
                    setAlarmForWorkout(workoutTime, context);
                }
            }
            if(waterTime != 0){
                if(bootFlag != 0){
                    setAlarmForWater(waterTime, context);
                }
            }
            if(measurementTime != 0){
                if(bootFlag != 0){
                    setAlarmForMeasurement(measurementTime, context);
                }
            }
            if(bootFlag == 1){
                setBootData(context);
            }
        }

        public void setBootData(Context context){
            SharedPreferences bootCompleted;
            SharedPreferences.Editor bootCompletedEditor;

            bootCompleted = context.getSharedPreferences("prefs", MODE_PRIVATE);
            bootCompletedEditor = bootCompleted.edit();
            bootCompletedEditor.putInt("boot", 1);
            bootCompletedEditor.apply();
        }

        private void setAlarmForWorkout(long time, Context context){
            amGym = (AlarmManager)context.getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, MyAlarm.class);
            alarmIntent.putExtra("code", 0);
            // With the same request code and an equal Intent, AlarmManager treats the alarm as the
            // same one, so setting it again replaces the earlier alarm rather than adding a
            // second.
            piForGym = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
            // RTC uses wall-clock time and does not wake the device. The alarm fires at the given
            // time and then once a day.
            amGym.setRepeating(AlarmManager.RTC, time, AlarmManager.INTERVAL_DAY, piForGym);
        }

        protected void cancelAlarmForWorkout(Context context){
            // Calls the setter first so that the manager and a PendingIntent with request code 0
            // exist. cancel then needs a PendingIntent matching the registered alarm.
            setAlarmForWorkout(0, context);
            if(amGym != null){
                amGym.cancel(piForGym);
            }
        }

        private void setAlarmForMeasurement(long time, Context context){
            amMeasurement = (AlarmManager)context.getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, MyAlarm.class);
            alarmIntent.putExtra("code", 5);
            piForMeasurement = PendingIntent.getBroadcast(context, 5, alarmIntent, 0);
            // INTERVAL_DAY is a long, so 86,400,000 × 30 = 2,592,000,000 ms does not overflow int
            // arithmetic.
            amMeasurement.setRepeating(AlarmManager.RTC, time, AlarmManager.INTERVAL_DAY * 30, piForMeasurement);
        }

        protected void cancelAlarmForMeasurement(Context context){
            setAlarmForMeasurement(0, context);
            if(amMeasurement != null){
                amMeasurement.cancel(piForMeasurement);
            }
        }

        private void setAlarmForWater(long time, Context context){
            amWater = (AlarmManager)context.getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, MyAlarm.class);
            alarmIntent.putExtra("code", 3);
            piForWater = PendingIntent.getBroadcast(context, 3, alarmIntent, 0);
            // An interval of 60000 ms repeats the water reminder every minute.
            amWater.setRepeating(AlarmManager.RTC, time, 60000, piForWater);
        }

        protected void cancelAlarmForWater(Context context){
            setAlarmForWater(0, context);
            if(amWater != null){
                amWater.cancel(piForWater);
            }
        }

    }
}
