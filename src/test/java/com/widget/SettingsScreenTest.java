/*
 * Holds the helpers that the other test classes share, opening the settings screen and placing a
 * widget. It also tests the screen itself: four pages with upper-cased titles, page 1 on the first
 * launch and page 0 afterwards, a notice that closes the screen when no widget exists, and a save
 * button whose interstitial finishes the screen once it is closed.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /** Opens the settings screen as the launcher does and lets the pager lay out its pages. */
    static AboutActivity open() {
        // setup() takes the activity through create, start and resume and makes it visible.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Places a widget on the home screen, which asks the provider for its first update. */
    static int placeWidget() {
        // The returned id is what later reads of the widget's view use; onUpdate then replaces the
        // given layout with its own.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(ClockyWidgetProvider.class, R.layout.layout_skin_empty_just_clock);
    }

    @Test
    public void firstLaunchOpensOnSkinsThenTheNextOnAlarm() {
        placeWidget();
        AboutActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        int[] titles = {R.string.title_section1, R.string.title_section2, R.string.title_section3, R.string.title_section4};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Titles are upper-cased in the default locale.
            assertEquals(activity.getString(titles[i]).toUpperCase(Locale.getDefault()), pager.getAdapter().getPageTitle(i));
        }
        assertEquals(1, pager.getCurrentItem());
        // The flag reads true when absent, so false proves the first launch wrote it.
        assertFalse(activity.getSharedPreferences(AboutActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("PrviPut", true));

        // A second launch, with the flag now cleared, opens on page 0.
        assertEquals(0, ((ViewPager) open().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void withoutWidgetTheNoticeClosesTheScreen() {
        AboutActivity activity = open();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.alert_title_notice), shadowOf(notice).getTitle());
        // The screen stays open until the notice is confirmed.
        assertFalse(activity.isFinishing());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveShowsTheInterstitialAndClosingItFinishes() {
        placeWidget();
        AboutActivity activity = open();
        activity.findViewById(R.id.setAllBtn).performClick();
        AlertDialog interstitial = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(interstitial.isShowing());
        assertFalse(activity.isFinishing());

        // Confirming dismisses the dialog; its close reaches the screen, which then finishes.
        interstitial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
