/*
 * Responds to two broadcasts: after device boot it restarts the recurring alarm while the skin
 * counter is below the total, and on the "Clocky" action it posts a notification with a preview
 * picture and then raises the three unlock counters stored in SharedPreferences. The preview
 * stacks the skin, hands and digits drawables found at the index equal to the current skin count.
 * For example, with 3 stored it shows entry 3, the fourth skin, and then stores 4. The stored
 * counters carry state from one broadcast to the next and decide both the picture and whether the
 * alarm is scheduled again.
 */
package com.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set to the composed preview on each "Clocky" broadcast.
     */
    public Bitmap pozadina;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get shared preferences and other variables
        SharedPreferences prefs = context.getSharedPreferences(AboutActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // The AboutActivity defaults apply until the first "Clocky" broadcast writes these keys.
        int numOfUnlockedSkins = prefs.getInt("numOfUnlockedSkins", AboutActivity.START_UNLOCKED_SKINS);
        int numOfUnlockedHands = prefs.getInt("numOfUnlockedHands", AboutActivity.START_UNLOCKED_HANDS);
        int numOfUnlockedDigits = prefs.getInt("numOfUnlockedDigits", AboutActivity.START_UNLOCKED_DIGITS);

        if (intent.getAction().equalsIgnoreCase(
                Intent.ACTION_BOOT_COMPLETED)) {
            // Once every skin is counted, boot no longer restarts the alarm.
            if (numOfUnlockedSkins < AboutActivity.TOTAL_NUM_OF_SKINS) {
                AlarmService alarm = new AlarmService(context);
                // stopAlarm comes before startAlarm, the same order used after the notification
                // below.
                alarm.stopAlarm();
                alarm.startAlarm();
            }
        } else if (intent.getAction().equalsIgnoreCase("Clocky")) {

            /*
             * The Intent to be used when the user clicks on the Notification
             * View
             */
            Intent resultIntent = new Intent(context, AboutActivity.class);
            // NEW_TASK is needed because a receiver's Context is not an Activity.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // This ensures that navigating backward from the Activity leads
            // out of the app to Home page

            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            /*
             * Notification Manager Object Instantiation - used to send
             * notifications to the notification bar
             */
            NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            String notificationText = context.getString(R.string.notification_from_skin_elements);
            Bitmap bmp1, bmp2, bmp3;

             // All three lookups use the skin counter as the index, so valid values are 0 to 9 for
             // the ten-entry tables.
             bmp1 = BitmapFactory.decodeResource(context.getResources(),
                     SkinsListClass.skinsDrawablesList[numOfUnlockedSkins]);

             bmp2 = BitmapFactory.decodeResource(context.getResources(),
                      SkinsListClass.handsDrawablesList[numOfUnlockedSkins]);

             bmp3 = BitmapFactory.decodeResource(context.getResources(),
                      SkinsListClass.digitsDrawablesList[numOfUnlockedSkins]);


            // The result takes its size from the skin bitmap, and hands and digits are drawn over
            // it in that order.
            pozadina = overlay(bmp1, bmp2, bmp3 );

            /* CREATE NOTIFICATION */
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context).setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(notificationText)
                    .setContentText(context.getString(R.string.notification_main_text))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pozadina));

            // Tapping the body and tapping the action button both fire the same PendingIntent.
            builder.setContentIntent(resultPendingIntent);
            builder.addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text), resultPendingIntent);
                      // Send Notification to Notification Bar
            mNM.notify(1250, builder.build());

            AlarmService alarm = new AlarmService(context);

            // Unlocking skins and setting up shared preferences:
            numOfUnlockedSkins++;
            numOfUnlockedHands++;
            numOfUnlockedDigits++;
            // The check uses the raised count, so with a total of 10 the broadcast that stores 10
            // does not reschedule and is the last.
            if (numOfUnlockedSkins < AboutActivity.TOTAL_NUM_OF_SKINS) {

                alarm.stopAlarm();
                alarm.startAlarm();
            }

            // The three counters are written back together, so they stay in step with each other.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("numOfUnlockedSkins", numOfUnlockedSkins);
            editor.putInt("numOfUnlockedHands", numOfUnlockedHands);
            editor.putInt("numOfUnlockedDigits", numOfUnlockedDigits);
            // Tab index 1 is stored on every unlock.
            editor.putInt("currTab", 1);
            editor.commit();
            editor.apply();

        }
    }

    /**
     * The canvas has bmp1's width, height and config. bmp2 and bmp3 are drawn unscaled at the
     * origin, so any part outside bmp1's bounds is cut off.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2, Bitmap bmp3) {       // Draws the three bitmaps on top of each other
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        canvas.drawBitmap(bmp3, 0, 0, null);
        return bmOverlay;
    }

    /**
     * Two-layer form of overlay with the same sizing and clipping.
     */
    public static Bitmap overlay2(Bitmap bmp1, Bitmap bmp2) {       // Draws the second bitmap on top of the first
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * newHeight is in dp and is turned into pixels with the screen density. The width keeps the
     * photo's aspect ratio, and the cast to int truncates.
     */
    public static Bitmap scaleDownBitmap(Bitmap photo, int newHeight, Context context) {

        final float densityMultiplier = context.getResources().getDisplayMetrics().density;

        int h= (int) (newHeight*densityMultiplier);
        // Example: newHeight 100 at density 2 gives h 200, and a 300x600 photo then gives w =
        // 200*300/600 = 100.
        int w= (int) (h * photo.getWidth()/((double) photo.getHeight()));

        photo=Bitmap.createScaledBitmap(photo, w, h, true);

        return photo;
    }
}
