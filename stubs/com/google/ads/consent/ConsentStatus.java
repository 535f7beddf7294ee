/* Stand-in for the Consent SDK's ConsentStatus (a consent service, not rebuilt). */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
