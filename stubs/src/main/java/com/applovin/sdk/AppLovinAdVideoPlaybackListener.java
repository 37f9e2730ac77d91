// Stand-in for AppLovin's video playback listener: told how much of a rewarded ad was watched.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackEnded(double percentViewed, boolean fullyWatched);
}
