/*
 * Stand-in for the Mobile Ads SDK's banner AdView (an ad service, not rebuilt): once loadAd is
 * called it shows a placeholder that says which kind of ad was asked for.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad banner placeholder (" + (request.isNonPersonalized() ? "non-personalised" : "personalised") + ")");
        setGravity(Gravity.CENTER);
        setPadding(8, 24, 8, 24);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 235, 59));
    }
}
