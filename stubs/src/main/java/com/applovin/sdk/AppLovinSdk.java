// Stand-in for the AppLovin SDK: an ad service with no interstitials to show and rewarded ads
// that load at once (com.applovin.adview).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    /** Nothing to set up: the ads are local. */
    public static void initializeSdk(Context context) {
    }
}
