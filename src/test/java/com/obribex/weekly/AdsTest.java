/*
 * Tests run the consent flow on MainActivity and check that the answer is written to the "ads2018"
 * preferences. A later start in the same test reads that answer and shows no dialog, and messaging
 * topics are subscribed in the background. The second test stores a non-personalised choice, then
 * shows an interstitial through TheAdMob twice, with a close between the two showings.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obribex.weekly.utility.TheAdMob;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.Set;

/** Consent, interstitials and messaging topics, through the ad and messaging stand-ins. */
public class AdsTest extends AppTestBase {

    /**
     * The file name is the package name plus "ads2018", opened with mode 0 (MODE_PRIVATE); the
     * choice sits under "isPersonalized".
     */
    private static SharedPreferences ads() {
        return app().getSharedPreferences(app().getPackageName() + "ads2018", 0);
    }

    @Test
    public void consentIsAskedOnStartAndTheChoiceIsStored() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertNotNull(dialogWith("Ads consent"));
        // Nothing is written until a button of the dialog is pressed.
        assertFalse(ads().contains("isPersonalized"));

        answer("Ads consent", "Personalised ads");
        // The default of false makes this pass only when true was written.
        assertTrue(ads().getBoolean("isPersonalized", false));

        // the check on the next screen finds the choice and asks no more
        start(MainActivity.class);
        assertNull(dialogWith("Ads consent"));

        // the subscription runs in the background
        Set<String> topics = ReflectionHelpers.getField(FirebaseMessaging.getInstance(), "topics");
        // Polls up to 100 times, 20 ms apart, so the background subscription gets about two
        // seconds.
        for (int i = 0; i < 100 && !topics.contains("EEA"); i++) {
            Thread.sleep(20);
        }
        assertTrue(topics.contains("EEA"));
        assertTrue(topics.contains(Locale.getDefault().toString()));
    }

    @Test
    public void interstitialFollowsTheChoiceAndLoadsAgainWhenClosed() {
        start(MainActivity.class);
        answer("Ads consent", "Non-personalised ads");
        // The default of true makes this pass only when false was stored.
        assertFalse(ads().getBoolean("isPersonalized", true));

        TheAdMob adMob = new TheAdMob(start(MainActivity.class));
        adMob.checkConsentStatus(true);
        idle();
        adMob.showInterstitialNow();
        idle();
        answer("Interstitial ad placeholder (non-personalised)", "Close");
        // closing re-runs the consent check, which readies the next ad
        adMob.showInterstitialNow();
        idle();
        // A second showing after Close proves the close readied another ad.
        assertNotNull(dialogWith("Interstitial ad placeholder (non-personalised)"));
    }
}
