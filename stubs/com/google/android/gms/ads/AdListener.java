/* Stand-in for the Mobile Ads SDK's AdListener (an ad service, not rebuilt). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
