/*
 * Stand-in for the Mobile Ads SDK's AdRequest (an ad service, not rebuilt): holds the extras for
 * each ad network, such as "npa" = "1" for non-personalised ads.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    /** Whether any network was asked for non-personalised ads. */
    boolean isNonPersonalized() {
        for (Bundle bundle : extras.values()) {
            if ("1".equals(bundle.getString("npa"))) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
