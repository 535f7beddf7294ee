/*
 * Stand-in for the Consent SDK's ConsentForm (a consent service, not rebuilt): load() reports the
 * form loaded; show() shows a plain dialog with the options the builder asked for, keeps the
 * choice and tells the listener onConsentFormClosed(choice, false).
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;
    private boolean loaded;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        // This reports the form loaded on the next main-looper turn without fetching anything, so
        // it never calls onConsentFormError as the SDK's network-loaded form can.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        // Calling show before loading completes does nothing here, whereas the SDK reports an
        // error to the listener.
        if (!loaded || dialog != null) {
            return;
        }
        AlertDialog.Builder form = new AlertDialog.Builder(builder.context)
                .setTitle("Ads consent")
                .setMessage("May we show you ads chosen for you? Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            form.setPositiveButton("Personalised ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            form.setNegativeButton("Non-personalised ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog = form.show();
        builder.listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                builder.listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalized, nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
