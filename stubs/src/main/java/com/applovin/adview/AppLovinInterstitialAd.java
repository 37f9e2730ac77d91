// Stand-in for AppLovin's interstitial ad: the ad service here has no interstitials.
package com.applovin.adview;

import android.content.Context;

public class AppLovinInterstitialAd {
    /** Shows the loaded interstitial, or loads one; there are none, so nothing shows. */
    public static void show(Context context) {
    }
}
