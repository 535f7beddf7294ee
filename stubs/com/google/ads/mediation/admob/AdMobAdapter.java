/*
 * Stand-in for the AdMob mediation adapter (an ad service, not rebuilt): only its class names the
 * network whose extras an AdRequest carries.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
