package com.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

/**
 * The home-screen widget: the dial (skin and digits merged into one bitmap) with the picked
 * hands' AnalogClock over it.
 */
public class ClockyWidgetProvider extends AppWidgetProvider {

    // The current picks, 1-based. AboutActivity sets them and reads them back from the default
    // preferences.
    public static int curSkin = 1;
    public static int curHands = 1;
    public static int curDigits = 1;

    /**
     * Stores the picks in the default preferences and redraws every placed widget.
     */
    public static void updateMyWidgets(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("currentSkin", curSkin)
                .putInt("currentHands", curHands)
                .putInt("currentDigits", curDigits)
                .commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        new ClockyWidgetProvider().onUpdate(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, ClockyWidgetProvider.class)));
    }

    /**
     * Android may ask in a fresh process, where only the stored picks are left, so the picks are
     * read back and the dial is rebuilt from the skin and the digits.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        curSkin = prefs.getInt("currentSkin", 1);
        curHands = prefs.getInt("currentHands", 1);
        curDigits = prefs.getInt("currentDigits", 1);
        AboutActivity.mergedDialBitmap = AlarmReceiver.overlay2(
                BitmapFactory.decodeResource(context.getResources(), SkinsListClass.skinsDrawablesList[curSkin - 1]),
                BitmapFactory.decodeResource(context.getResources(), SkinsListClass.digitsDrawablesList[curDigits - 1]));

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), SkinsListClass.skinEmpty);
            views.setImageViewBitmap(R.id.createdBG, AboutActivity.mergedDialBitmap);
            // A redraw reapplies onto the placed view: empty the container before adding the hands.
            views.removeAllViews(R.id.widget);
            views.addView(R.id.widget, new RemoteViews(context.getPackageName(), SkinsListClass.handsLayoutList[curHands - 1]));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
