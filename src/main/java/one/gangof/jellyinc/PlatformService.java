/*
 * Bridge to platform features that the shared game code calls without knowing the platform:
 * sign-in, achievements, leaderboards, rate and social page prompts, rewarded and interstitial
 * ads, sharing, saving images and toast messages. The *Allowed checks report whether a feature may
 * be offered, and Reward tells the implementation what the next rewarded ad grants.
 */
package one.gangof.jellyinc;

import com.badlogic.gdx.graphics.Pixmap;

public interface PlatformService {

    void initialize();

    boolean isSignedIn();

    void signIn();

    boolean unlockAchievement(String achievementId);

    void showAchievements();

    boolean submitScore(String leaderboardId, long score);

    void showLeaderboards(String leaderboardId);

    boolean showRateGameAllowed();

    void showRateGame();

    boolean showFacebookPageAllowed();

    void showFacebookPage();

    boolean showTwitterPageAllowed();

    void showTwitterPage();

    void setNextAdReward(Reward reward);

    boolean isRewardedAdLoaded();

    void tryLoadRewardedAd();

    void showRewardedAd();

    void showOrLoadInterstitialAd();

    boolean shareAllowed();

    void share(String imagePath, String subject, String message);

    String savePixmap(Pixmap pixmap);

    void makeToastText(String message);

    enum Reward {
        Coins,
        Continue,
        SkipChallenge
    }
}
