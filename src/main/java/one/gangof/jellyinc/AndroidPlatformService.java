/*
 * Implements the game's PlatformService on Android. Leaderboards and achievements go through the
 * GameHelper's API client and act only while it is connected. Rewarded videos and interstitials
 * come from AppLovin, and store and social pages open as view intents. Calls that touch views or
 * the sign-in client are posted to the UI thread. The reward of a fully watched video is posted
 * back to the game loop as an ad signal. The reward kind is set with setNextAdReward before
 * showRewardedAd, and each ended video preloads the next one.
 */
package one.gangof.jellyinc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.io.File;

import one.gangof.jellyinc.signals.AdSignal;

/**
 * Play Games through the sign-in helper, AppLovin ads, store and social pages, sharing and
 * toasts.
 */
public class AndroidPlatformService implements PlatformService, AppLovinAdVideoPlaybackListener {

    // AndroidLauncher.onActivityResult ignores every request code but 9001
    private static final int REQUEST_GAMES_UI = 9002;
    /**
     * The rate question opens this store page through openPage.
     */
    private static final String RATE_URL = "https://play.google.com/store/apps/details?id=one.gangof.jellyinc";
    private static final String FACEBOOK_PAGE_URL = "YOUR_FACEBOOK_PAGE_URL";
    private static final String TWITTER_PAGE_URL = "YOUR_TWITTER_PAGE_URL";

    private final Activity activity;
    private final GameHelper gameHelper;
    private final AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Holds the AdSignal code last chosen by setNextAdReward; a video watched before any call
     * dispatches the field's default of zero.
     */
    private int nextAdReward;

    public AndroidPlatformService(Activity activity, GameHelper gameHelper) {
        this.activity = activity;
        this.gameHelper = gameHelper;
        // A single rewarded-video object is reused: preload fills it, show plays it, and
        // videoPlaybackEnded loads it again.
        rewardedAd = new AppLovinIncentivizedInterstitial(activity);
    }

    @Override
    public void initialize() {
        // Starts loading the first rewarded video, so isRewardedAdLoaded can be true by the first
        // continue offer.
        tryLoadRewardedAd();
    }

    // The launcher's onStart/onStop drive the sign-in client and the ads keep no views, so the
    // lifecycle needs nothing here.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean isSignedIn() {
        // Signed in means the API client is connected; a connection still in progress counts as
        // signed out.
        return gameHelper.mGoogleApiClient.isConnected();
    }

    @Override
    public void signIn() {
        // Runs on the UI thread because the game calls it from its own loop; the helper's flags
        // are set before connect so it treats the result as a sign-in it started.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameHelper.mConnectOnStart = true;
                gameHelper.mConnecting = true;
                gameHelper.mGoogleApiClient.connect();
            }
        });
    }

    @Override
    public boolean unlockAchievement(String achievementId) {
        // Returns false while signed out, with nothing sent or queued here, so the caller decides
        // what to keep for later.
        if (isSignedIn()) {
            Games.Achievements.unlock(gameHelper.mGoogleApiClient, achievementId);
            return true;
        }
        return false;
    }

    @Override
    public void showAchievements() {
        if (isSignedIn()) {
            // The request code is not the one the launcher's result handler acts on, so returning
            // from this view triggers nothing there.
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.mGoogleApiClient), REQUEST_GAMES_UI);
        }
    }

    @Override
    public boolean submitScore(String leaderboardId, long score) {
        if (isSignedIn()) {
            // The boolean result becomes Env.highscoreSubmitted in GameScreen.gameOver.
            Games.Leaderboards.submitScore(gameHelper.mGoogleApiClient, leaderboardId, score);
            return true;
        }
        return false;
    }

    @Override
    public void showLeaderboards(String leaderboardId) {
        if (isSignedIn()) {
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.mGoogleApiClient, leaderboardId), REQUEST_GAMES_UI);
        }
    }

    @Override
    public boolean showRateGameAllowed() {
        return Env.askRateAllowed;
    }

    @Override
    public void showRateGame() {
        // The cleared flag is saved by openPage before the page opens, so the question stays off
        // even if the app is closed meanwhile.
        Env.askRateAllowed = false;
        openPage(RATE_URL);
    }

    @Override
    public boolean showFacebookPageAllowed() {
        return Env.askFacebookAllowed;
    }

    @Override
    public void showFacebookPage() {
        Env.askFacebookAllowed = false;
        openPage(FACEBOOK_PAGE_URL);
    }

    @Override
    public boolean showTwitterPageAllowed() {
        return Env.askTwitterAllowed;
    }

    @Override
    public void showTwitterPage() {
        Env.askTwitterAllowed = false;
        openPage(TWITTER_PAGE_URL);
    }

    private void openPage(String url) {
        // Saves all state, including the cleared ask flag, before another app takes the
        // foreground.
        Env.synchronize();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void setNextAdReward(Reward reward) {
        // Maps the Reward enum to the AdSignal code that GameScreen.receive switches on; any
        // Reward other than Coins and Continue becomes skip challenge.
        nextAdReward = reward == Reward.Coins ? AdSignal.REWARD_COINS
                : reward == Reward.Continue ? AdSignal.REWARD_CONTINUE : AdSignal.REWARD_SKIP_CHALLENGE;
    }

    @Override
    public boolean isRewardedAdLoaded() {
        return rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public void tryLoadRewardedAd() {
        rewardedAd.preload();
    }

    @Override
    public void showRewardedAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The service itself is the playback listener, so the outcome reaches
                // videoPlaybackEnded.
                rewardedAd.show(activity, AndroidPlatformService.this);
            }
        });
    }

    @Override
    public void videoPlaybackEnded(double percentViewed, boolean fullyWatched) {
        // A video stopped early pays nothing but still leads to the reload below.
        if (fullyWatched) {
            // Copied now, so a later setNextAdReward cannot change what this video pays.
            final int reward = nextAdReward;
            // Posted to the game loop so receivers such as GameScreen change game state on the
            // render thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Env.signals.ad.dispatch(reward);
                }
            });
        }
        tryLoadRewardedAd();
    }

    @Override
    public void showOrLoadInterstitialAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the ad shows over the activity's views.
                AppLovinInterstitialAd.show(activity);
            }
        });
    }

    @Override
    public boolean shareAllowed() {
        return true;
    }

    @Override
    public void share(String imagePath, String subject, String message) {
        // Sends the PNG written by savePixmap as a file URI, with subject and text; the chooser
        // lists apps that accept the send.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    @Override
    public String savePixmap(Pixmap pixmap) {
        // Every share writes the same external file, so only the latest image is kept.
        FileHandle file = Gdx.files.external("share.png");
        PixmapIO.writePNG(file, pixmap);
        // The absolute path is what share expects as imagePath.
        return file.file().getAbsolutePath();
    }

    @Override
    public void makeToastText(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
