/*
 * Checks that picks made on the settings screen reach the placed widget and the default
 * preferences. The widget's view is read back from the shadow AppWidgetManager. The merged dial is
 * tested by probe pixels, the hands by the hour-hand drawable inside the AnalogClock, and the
 * highlight of a picked item by its background colour. A last test sends a system update with the
 * statics reset, as in a fresh process.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so every test starts with a freshly placed
     * widget.
     */
    final int widgetId = SettingsScreenTest.placeWidget();

    View widget() {
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
    }

    int color(int drawable) {
        return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(0, 0);
    }

    int stored(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /** The digits are drawn over the skin from the top-left corner. */
    void assertDial(int skin, int digits) {
        Bitmap dial = ((BitmapDrawable) ((ImageView) widget().findViewById(R.id.createdBG)).getDrawable()).getBitmap();
        // The skin is the only layer at (80, 80); the digits cover it at (10, 10).
        assertEquals(color(skin), dial.getPixel(80, 80));
        assertEquals(color(digits), dial.getPixel(10, 10));
    }

    void assertHands(int hourHand) {
        ViewGroup holder = widget().findViewById(R.id.widget);
        // onUpdate empties the container before adding the hands, so redraws leave exactly one
        // clock.
        assertEquals(1, holder.getChildCount());
        // AnalogClock exposes no getter for its hands, so the hour-hand drawable is read from its
        // private field.
        Drawable hand = ReflectionHelpers.getField((AnalogClock) holder.getChildAt(0), "mHourHand");
        assertTrue(((BitmapDrawable) hand).getBitmap().sameAs(BitmapFactory.decodeResource(context.getResources(), hourHand)));
    }

    boolean highlighted(AboutActivity activity, int item) {
        Drawable background = activity.findViewById(item).getBackground();
        // Any background other than a ColorDrawable of the selected colour counts as not
        // highlighted.
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == context.getColor(R.color.selected_skin_color);
    }

    @Test
    public void pickingASkinRedrawsTheDial() {
        AboutActivity activity = SettingsScreenTest.open();
        assertTrue(highlighted(activity, R.id.skin1));
        activity.findViewById(R.id.skin3).performClick();
        assertDial(R.drawable.skin3, R.drawable.brojke1);
        assertEquals(3, stored("currentSkin"));
        assertTrue(highlighted(activity, R.id.skin3));
        assertFalse(highlighted(activity, R.id.skin1));
    }

    @Test
    public void pickingHandsSwapsTheClock() {
        SettingsScreenTest.open().findViewById(R.id.hands2).performClick();
        assertHands(R.drawable.skin2a);
        assertEquals(2, stored("currentHands"));
    }

    @Test
    public void pickingDigitsRebuildsTheDialFromTheCurrentSkin() {
        AboutActivity activity = SettingsScreenTest.open();
        activity.findViewById(R.id.skin2).performClick();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.digits4).performClick();
        // The dial is rebuilt from skin 2, picked earlier, and the new digits 4.
        assertDial(R.drawable.skin2, R.drawable.brojke4);
        assertEquals(4, stored("currentDigits"));
    }

    @Test
    public void lockedItemsShowThePadlockAndPickNothing() {
        AboutActivity activity = SettingsScreenTest.open();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int[] items : new int[][] {SkinsListClass.skinsList, SkinsListClass.handsList, SkinsListClass.digitsList}) {
            // Item 5 is unlocked on a new install, so its parent is the list; indexes 5 to 9 hold
            // items 6 to 10.
            ViewGroup list = (ViewGroup) activity.findViewById(items[4]).getParent();
            for (int i = 5; i < 10; i++) {
                assertNull(activity.findViewById(items[i]));
                // Each locked slot holds a padlock view in place of the item, and performClick
                // returns false because no click listener is set.
                assertEquals(R.id.katanacView, list.getChildAt(i).getId());
                assertFalse(list.getChildAt(i).performClick());
            }
        }
        // No item was picked, so nothing was stored and the helper's default of 0 comes back.
        assertEquals(0, stored("currentSkin"));
    }

    @Test
    public void reopeningBringsThePicksBack() {
        AboutActivity activity = SettingsScreenTest.open();
        activity.findViewById(R.id.skin3).performClick();
        activity.findViewById(R.id.hands2).performClick();
        // Resetting the statics forces the reopened screen to take its highlights from the stored
        // picks.
        ClockyWidgetProvider.curSkin = ClockyWidgetProvider.curHands = 1;

        AboutActivity reopened = SettingsScreenTest.open();
        ((ViewPager) reopened.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(highlighted(reopened, R.id.skin3));
        assertFalse(highlighted(reopened, R.id.skin1));
        assertTrue(highlighted(reopened, R.id.hands2));
    }

    @Test
    public void anUpdateInAFreshProcessDrawsTheStoredPicks() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("currentSkin", 4).putInt("currentHands", 3).putInt("currentDigits", 2).commit();
        // The statics are reset and the dial is replaced by a blank bitmap, so only a redraw from
        // the stored picks can pass.
        ClockyWidgetProvider.curSkin = ClockyWidgetProvider.curHands = ClockyWidgetProvider.curDigits = 1;
        AboutActivity.mergedDialBitmap = Bitmap.createBitmap(415, 415, Bitmap.Config.ARGB_8888);

        // AppWidgetProvider routes this system update broadcast, carrying the widget's id, to
        // onUpdate.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, ClockyWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        assertDial(R.drawable.skin4, R.drawable.brojke2);
        assertHands(R.drawable.skin3a);
    }
}
