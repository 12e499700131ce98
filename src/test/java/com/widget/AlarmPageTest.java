/*
 * Drives the alarm page of the settings screen: each test fills the message field and the time
 * picker, presses the alarm button and checks the result, either the ACTION_SET_ALARM intent or
 * the error toast, and a last test walks the pager with the arrow buttons.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmPageTest {

    final AboutActivity activity;

    public AlarmPageTest() {
        // A widget is placed first, since without one the screen shows a notice that closes it.
        SettingsScreenTest.placeWidget();
        activity = SettingsScreenTest.open();
    }

    void setAlarm(String message, int hour, int minute) {
        ((EditText) activity.findViewById(R.id.alarmEditText)).setText(message);
        TimePicker picker = activity.findViewById(R.id.alarmTimePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        activity.findViewById(R.id.alarmBtn).performClick();
    }

    @Test
    public void setAlarmSendsTheTypedMessageAndTime() {
        // Placing the widget runs onUpdate, which only reads the picks, so the key is still absent
        // before the button is pressed.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("currentSkin"));
        setAlarm("Wake up", 7, 30);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, intent.getAction());
        assertEquals(7, intent.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, intent.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("Wake up", intent.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        // The default here is true, so false proves the extra was sent as false and the clock app
        // shows its own screen.
        assertFalse(intent.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, true));
        // the widgets were redrawn, which stores the picks
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("currentSkin"));
    }

    @Test
    public void withoutAClockAppTheErrorToastShows() {
        // With activity checks on, starting an intent that no activity answers fails, as it would
        // with no clock app installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        setAlarm("Wake up", 7, 30);
        assertEquals(activity.getString(R.string.set_alarm_error_string), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArrowsMoveThePager() {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Pairs of button id and the page expected after its click; each step starts from the page
        // the last one left, beginning on page 1, so the order matters.
        int[][] steps = {{R.id.skinLeftBtn, 0}, {R.id.alarmRightBtn, 1}, {R.id.skinRightBtn, 2},
                {R.id.handsRightBtn, 3}, {R.id.digitsLeftBtn, 2}, {R.id.handsLeftBtn, 1}};
        for (int[] step : steps) {
            activity.findViewById(step[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step[1], pager.getCurrentItem());
        }
    }
}
