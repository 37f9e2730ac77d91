// Stand-in for AppLovin's rewarded video ad: an ad loads at once and, when shown, is watched to
// the end.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
    private boolean adReady;

    public AppLovinIncentivizedInterstitial(Context context) {
    }

    public void preload() {
        adReady = true;
    }

    public boolean isAdReadyToDisplay() {
        return adReady;
    }

    public void show(Activity activity, AppLovinAdVideoPlaybackListener listener) {
        if (adReady) {
            adReady = false;
            listener.videoPlaybackEnded(100, true);
        }
    }
}
