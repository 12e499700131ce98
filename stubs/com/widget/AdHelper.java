package com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad networks' helper, which is not rebuilt here: it shows no banner and no ad,
 * and its interstitial is a plain dialog that tells the listener when it shows and closes.
 */
public class AdHelper {

    public interface InterstitialInterface {
        void interstitialShow(String actionName);

        void interstitialClose(String actionName);
    }

    private static AdHelper instance;
    private Context context;
    private InterstitialInterface listener;

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper();
        }
        instance.context = context;
        return instance;
    }

    public void addBanner(RelativeLayout holder) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void setListener(InterstitialInterface listener) {
        this.listener = listener;
    }

    /**
     * Shows the interstitial for the action and returns true; closing it reports the action.
     */
    public boolean showInterstitalForActionName(final String actionName) {
        listener.interstitialShow(actionName);
        new AlertDialog.Builder(context).setMessage("Ad: " + actionName)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        listener.interstitialClose(actionName);
                    }
                }).show();
        return true;
    }
}
