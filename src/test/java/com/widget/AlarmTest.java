/*
 * Follows the daily unlock alarm through the app: a first launch, an upgrade with locked items and
 * a boot each schedule one RTC_WAKEUP alarm a day ahead aimed at AlarmReceiver with the action
 * "Clocky". Firing it unlocks the next of ten items in all three lists, posts a notification
 * showing that item and sets the next alarm, until the tenth. The unlock counts and launch flags
 * live in the named preferences file read here.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps a list of scheduled alarms, so tests read and fire them without waiting a
     * day.
     */
    final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    final SharedPreferences prefs = context.getSharedPreferences(AboutActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

    void unlocked(int count) {
        prefs.edit().putInt("numOfUnlockedSkins", count).putInt("numOfUnlockedHands", count)
                .putInt("numOfUnlockedDigits", count).commit();
    }

    void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so the looper is idled to run the
        // receiver before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int color(int drawable) {
        return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(0, 0);
    }

    /** The unlocked item's skin, hands and digits, drawn over each other from the top-left corner. */
    void assertShowsItem(int skin, int hands, int digits) {
        // This is the notification posted under id 1250; the three probe points are picked so that
        // a different layer is on top at each.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1250);
        assertEquals(context.getString(R.string.notification_from_skin_elements), shadowOf(notification).getContentTitle());
        Bitmap picture = shadowOf(notification).getBigPicture();
        assertEquals(color(skin), picture.getPixel(80, 80));
        assertEquals(color(hands), picture.getPixel(50, 50));
        assertEquals(color(digits), picture.getPixel(10, 10));
    }

    @Test
    public void firstLaunchSchedulesTheAlarmAndALaterOneDoesNot() {
        SettingsScreenTest.placeWidget();
        SettingsScreenTest.open();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm time was taken during launch, so a minute of slack covers the gap to this
        // clock reading.
        assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 60_000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Clocky", intent.getAction());
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());

        // getNextScheduledAlarm removed the first alarm from the shadow's list, so an empty list
        // proves the second launch scheduled none.
        SettingsScreenTest.open();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void anUpgradeSchedulesTheAlarmWhileItemsAreLocked() {
        // Stands for an existing install: the first-launch flag is already cleared and a
        // versionCode is stored.
        prefs.edit().putBoolean("PrviPut", false).putInt("versionCode", 4).commit();
        unlocked(10);
        SettingsScreenTest.open();
        // With all ten items unlocked there is nothing left to unlock, so no alarm is set.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        unlocked(7);
        SettingsScreenTest.open();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void theAlarmUnlocksItemSixOnANewInstall() {
        SettingsScreenTest.placeWidget();
        AboutActivity activity = SettingsScreenTest.open();
        assertNull(activity.findViewById(R.id.skin6));

        // peekNextScheduledAlarm leaves the alarm in the list, while fireAlarm sends its
        // PendingIntent to the receiver.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        assertShowsItem(R.drawable.skin6, R.drawable.skin6_hands, R.drawable.brojke6);
        assertEquals(6, prefs.getInt("numOfUnlockedSkins", 0));
        assertEquals(6, prefs.getInt("numOfUnlockedHands", 0));
        assertEquals(6, prefs.getInt("numOfUnlockedDigits", 0));
        assertEquals(1, prefs.getInt("currTab", 0));
        // The receiver has set the following alarm, and still only one is pending.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(SettingsScreenTest.open().findViewById(R.id.skin6).hasOnClickListeners());
    }

    @Test
    public void theLastAlarmUnlocksItemTenAndSetsNoOther() {
        unlocked(9);
        // Sent straight to the receiver with nine items unlocked, so this firing unlocks the
        // tenth.
        broadcast(new Intent("Clocky").setClass(context, AlarmReceiver.class));
        assertShowsItem(R.drawable.skin10, R.drawable.skin10_hands, R.drawable.brojke10);
        assertEquals(10, prefs.getInt("numOfUnlockedSkins", 0));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootSetsTheAlarmAgainUntilAllAreUnlocked() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With no counts stored, a boot sets the alarm; getNextScheduledAlarm also empties the
        // list for the check below.
        assertNotNull(alarms.getNextScheduledAlarm());

        unlocked(10);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
