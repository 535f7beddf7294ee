/*
 * Drives GDPR consent and interstitial ads. The constructor sets up the ad SDK, a single
 * interstitial and the consent information. checkConsentStatus then asks for a consent update,
 * subscribes the device to messaging topics by EEA status and locale, and loads a personalized or
 * non-personalized ad; when the status is unknown it falls back to the consent form through
 * setIfPersonalized. showInterstitialNow shows a loaded ad or restarts that check, and closing an
 * ad restarts it too, so the next ad is prepared for a later call. The chosen personalization is
 * saved as a boolean through TheShared.
 */
package com.obribex.weekly.utility;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obribex.weekly.R;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TheAdMob{

    private static final String PRIVACY_URL = "https://www.appmaker.example/privacy.html";
    private static final String IDAPP = "YOUR_ADMOB_APP_ID";
    private static final String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String INTERSTITIAL2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    private static final String TAG = "_admob";
    /**
     * Context used for the ad SDK, the consent form and the non-EEA dialog, kept for the object's
     * lifetime.
     */
    private Context ctx;
    /**
     * Built only on the EEA path of loadConsentForm; showForm relies on it having been set there
     * first.
     */
    private ConsentForm form;
    /**
     * Publisher IDs sent with every consent info update request.
     */
    private String[] publisherIds = {"YOUR_PUBLISHER_ID"};
    private ConsentInformation consentInformation;
    /**
     * One interstitial is reused for every load; its listener restarts the consent check after
     * each close.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Preference store where setIfPersonalized records the last consent choice under the
     * isPersonalized key.
     */
    private TheShared shared;

    public TheAdMob(Context context) {

        ctx = context;

        // The preferences file name is the package name followed by this suffix; see TheShared.
        shared = new TheShared(context, "ads2018");

        MobileAds.initialize(ctx, IDAPP);

        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(INTERSTITIAL2);
        // Closing an ad reloads the next one through the full consent check rather than loading it
        // directly, so the next request follows the current consent status.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                checkConsentStatus(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

        // Must be set before checkConsentStatus or loadConsentForm runs, since both read it.
        consentInformation = ConsentInformation.getInstance(ctx);
        }


    /**
     * Verify the CONSENT STATUS:
     * if true we process the consent for advertising
     * depending status, for personalized and non personalized ads we load the interstitial
     *
     * @param showInterstitial : boolean to load interstitial or not
     */
    public void checkConsentStatus(final boolean showInterstitial) {
        // Holds the full locale string, for example en_US, which is used as the second messaging
        // topic; it is final so the callback can capture it.
        final String country = Locale.getDefault().toString();
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Outside the EEA the returned status is ignored and a personalized ad is loaded
                // at once; nothing is written to the preferences on this path.
                if (showInterstitial && !consentInformation.isRequestLocationInEeaOrUnknown()) {
                    loadInterstitialAds(true);
                    new SubscribeAsyncFCM().execute("NotEEA", country); //Topic

                } else {
                    // The topic is EEA when the location is in the EEA or unknown, and NotEEA
                    // otherwise; the status then decides which ad loads, or opens the form when it
                    // is UNKNOWN.
                    new SubscribeAsyncFCM().execute(consentInformation.isRequestLocationInEeaOrUnknown() ? "EEA" : "NotEEA", country);//Topic
                    setIfPersonalized(consentStatus, showInterstitial);

                }
            }

            // On failure nothing is loaded, so showInterstitialNow keeps finding no ad and retrying
            // this check.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });

    }
    /**
     * load the FORM of with out setting if is Personalized or Not Personalized
     * That will happen in a later stage framed by method: 'setIfPersonalized'
     *
     * @param showFormRightAway
     */

    public void loadConsentForm(boolean showFormRightAway) {

        // Outside the EEA no form is built and form stays unchanged; the user only sees an
        // informational dialog.
        if (!consentInformation.isRequestLocationInEeaOrUnknown()) {

            new LovelyStandardDialog(ctx, LovelyStandardDialog.ButtonLayout.VERTICAL)
                    .setTopColorRes(R.color.colorPrimaryLight)
                    .setButtonsColorRes(R.color.colorPrimaryLight)
                    .setIcon(R.drawable.ic_info)
                    .setTitle("User not in EEA")
                    .setMessage("For users outside the European Economi Area (EEA) "
                            + "the GDPR consent is not required. You can read about our privacy "
                            + "policy clicking on the menu at the top right. Thank you.")
                    .setPositiveButton(R.string.ok, null)
                    .show();

        } else {
            URL privacyURL = null;
            try {
                privacyURL = new URL(PRIVACY_URL);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Offers both personalized and non-personalized choices in the form.
            form = new ConsentForm.Builder(ctx, privacyURL)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {

                            // The form appears once loading finishes, whatever value
                            // showFormRightAway had.
                            showForm();

                        }

                        @Override
                        public void onConsentFormOpened() {

                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                            // Closing the form feeds the user's choice back into setIfPersonalized
                            // with ad loading enabled; an UNKNOWN result builds and loads the form
                            // again.
                            setIfPersonalized(consentStatus, true);

                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {

                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();

            form.load();

            // Only when this is true is show also called right after load() starts;
            // onConsentFormLoaded shows the form in either case.
            if (showFormRightAway) {
                form.show();
            }
        }
    }

    private void showForm() {
        form.show();
    }

    /**
     * Set the consent options in case if is Personalized or Not Personalized
     * So here's the calls to Load the INTERSTITIAL
     */
    private void setIfPersonalized(ConsentStatus consentStatus, boolean displayInters) {

        // UNKNOWN opens the consent flow and loads no ad, leaving the stored isPersonalized value
        // as it was.
        if (consentStatus == ConsentStatus.UNKNOWN) {
            loadConsentForm(false);
        }

        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {

            if (displayInters) {
                loadInterstitialAds(false);
            }

            // Saved even when displayInters is false, so the choice is recorded without loading an
            // ad.
            shared.writeBoolean("isPersonalized", false);
        }
        if (consentStatus == ConsentStatus.PERSONALIZED) {

            if (displayInters) {
                loadInterstitialAds(true);
            }

            shared.writeBoolean("isPersonalized", true);
        }
    }


    /**
     * Load the interstitial AD, personalized or non personalized
     */

    private void loadInterstitialAds(boolean isPersonalised) {

        AdRequest adRequest;

        if (isPersonalised) {

            adRequest = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);

        } else {

            //NON PERSONALIZED ADS:
            Bundle extras = new Bundle();
            // The npa extra set to 1 marks the request as non-personalized for the AdMob adapter.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the ad if one has finished loading; otherwise it shows nothing now and starts a
     * consent check that loads an ad for a later call.
     */
    public void showInterstitialNow() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            checkConsentStatus(true);
        }

    }
}
