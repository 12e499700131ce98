package com.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the "Clocky" alarm, one day ahead. AlarmReceiver answers it by unlocking the next
 * item and sets the following alarm itself, so only one alarm is pending at a time.
 */
public class AlarmService {

    private final AlarmManager alarmManager;
    private final PendingIntent pendingIntent;

    public AlarmService(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class).setAction("Clocky");
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void startAlarm() {
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void stopAlarm() {
        alarmManager.cancel(pendingIntent);
    }
}
