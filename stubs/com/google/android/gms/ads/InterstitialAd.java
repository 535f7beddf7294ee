/*
 * Stand-in for the Mobile Ads SDK's InterstitialAd (an ad service, not rebuilt; there is no ad
 * server): loadAd makes an ad ready at once, show() shows a plain placeholder dialog whose closing
 * tells the listener onAdClosed.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private AdRequest loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = request;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public void show() {
        String kind = loaded.isNonPersonalized() ? "non-personalised" : "personalised";
        loaded = null;
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage("Interstitial ad placeholder (" + kind + ")")
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                })
                .show();
    }
}
