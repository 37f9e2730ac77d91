/*
 * Drives the game from its menu through whole rounds and checks the jobs that run at game over:
 * the rewarded-ad offer, interstitials, rate and social questions, screenshot sharing and the
 * present, plus sign-in with achievements and leaderboards. Each test sets an Env counter at or
 * past its gate, ends a round through over, and then reads Env, the text from show, or the next
 * activity Robolectric records as started. Two tests swap a private field of Env.game by
 * reflection to watch calls, so each swap comes after menu() and before over().
 */
package one.gangof.jellyinc;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.games.Games;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import one.gangof.jellyinc.layers.ShareDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlatformJobsTest extends OnMenu {

    /**
     * Starts a round from the given control, dies in it and declines the continue, so the
     * game-over screen with its offers follows; the control is "play" from the menu and "retry"
     * after an earlier game over.
     */
    private void over(String control) {
        tap(control);
        die();
        tap("no_continue");
    }

    /**
     * Pops the next intent recorded by Robolectric's shadow of the activity, so each call consumes
     * one started activity; with none recorded it gives null.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rewardedCoinsAtGameOver() {
        menu();
        // 150 seconds is where the rewarded-ad question becomes due; StrategyRulesTest checks 149
        // against 150.
        Env.secondsPlayedSinceAdReward = 150;
        over("play");
        // The counter is reset as soon as the offer is made, before the player answers it.
        assertEquals(0, Env.secondsPlayedSinceAdReward);
        assertTrue(show().contains("Watch an ad for 100 coins?"));
        int coins = Env.coins;
        // The short wait gives the reward and the closing dialog time before coins and screen text
        // are read.
        play("tap question_yes; wait 0.1");
        assertEquals(coins + 100, Env.coins);
        assertFalse(show().contains("[question_yes]"));
    }

    @Test
    public void interstitialEvery110Seconds() throws Exception {
        menu();
        List<String> calls = new ArrayList<>();
        // Wraps the private platformService in a dynamic proxy that records each method name and
        // forwards the call with its arguments to the real service, so interstitial calls can be
        // counted.
        Field field = JellyIncGame.class.getDeclaredField("platformService");
        field.setAccessible(true);
        Object platform = field.get(Env.game);
        field.set(Env.game, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PlatformService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(platform, args);
                }));
        // At the 110-second gate the interstitial runs and the counter drops to 0.
        Env.secondsPlayedSinceAd = 110;
        over("play");
        assertEquals(0, Env.secondsPlayedSinceAd);
        assertEquals(1, calls.stream().filter("showOrLoadInterstitialAd"::equals).count());
        // The retry right after a reset stays below the gate, and with no-ads bought even 200
        // seconds is neither spent nor reset, so the count stays at one.
        over("retry");
        Env.iapIsNoAds = true;
        Env.secondsPlayedSinceAd = 200;
        over("retry");
        assertTrue(Env.secondsPlayedSinceAd >= 200);
        assertEquals(1, calls.stream().filter("showOrLoadInterstitialAd"::equals).count());
    }

    @Test
    public void rateAndSocialQuestions() {
        menu();
        Set<String> pages = new HashSet<>();
        // Three rounds at the 420-second question gate, each answered yes, must open three
        // different pages, one of them the Play Store listing; afterwards all three ask flags are
        // false.
        for (int i = 0; i < 3; i++) {
            Env.secondsPlayedSinceQuestion = 420;
            over(i == 0 ? "play" : "retry");
            assertEquals(0, Env.secondsPlayedSinceQuestion);
            tap("question_yes");
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            pages.add(intent.getDataString());
        }
        assertEquals(3, pages.size());
        assertTrue(pages.contains("https://play.google.com/store/apps/details?id=one.gangof.jellyinc"));
        assertFalse(Env.askRateAllowed || Env.askFacebookAllowed || Env.askTwitterAllowed);
    }

    @Test
    public void shareAtGameOver() throws Exception {
        menu();
        // A one-element array lets the anonymous subclass count begin() calls, since inner classes
        // may only capture effectively final locals.
        int[] captures = {0};
        Field field = JellyIncGame.class.getDeclaredField("screenshot");
        field.setAccessible(true);
        field.set(Env.game, new Screenshot() {
            @Override
            public void begin() {
                captures[0]++;
                super.begin();
            }
        });
        over("play");
        assertEquals("only the capture taken at death", 1, captures[0]);
        play("tap share; wait 0.6");
        // The share dialog is found by type among the stage's actors, and the last child of its
        // content table is tapped to start the share chooser.
        for (Actor actor : Env.game.getStage().getActors()) {
            if (actor instanceof ShareDialog) {
                tap(((ShareDialog) actor).getContentTable().getChildren().peek());
            }
        }
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must wrap a SEND intent for a PNG whose stream URI points at a non-empty
        // .png file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }

    @Test
    public void signInSubmitsAndOpensGames() {
        menu();
        // Clears the recorded unlocks and scores and marks a highscore of 42 as not yet submitted,
        // so the sign-in tap has a score and an achievement to push.
        Games.Achievements.unlocked.clear();
        Games.Leaderboards.scores.clear();
        Env.highscore = 42;
        Env.highscoreSubmitted = false;
        Env.putAchievementUnlocked("YOUR_ACHIEVEMENT_ID_HEROES_001");
        tap("signin");
        assertTrue(Env.gsAutoSignin && Env.highscoreSubmitted);
        assertEquals(42L, (long) Games.Leaderboards.scores.get("YOUR_LEADERBOARD_ID_HIGHSCORE"));
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_ID_HEROES_001"));
        tap("achievements");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started().getAction());
        tap("leaderboard");
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", started().getAction());
        // After a restart the stored auto sign-in must bring the menu back signed in: achievements
        // shows and signin is gone.
        restart();
        until(() -> show().contains("[achievements]") && !show().contains("[signin]"));
    }

    @Test
    public void presentAtGameOver() {
        menu();
        // 300 seconds makes the present due at this game over; owned sums coins, gems and every
        // powerup, so any kind of gift makes the total grow.
        Env.presentSecondsPlayedSinceLast = 300;
        over("play");
        int owned = Env.coins + Env.gems + Env.powerups.coinMagnet + Env.powerups.invincible + Env.powerups.fly;
        tap("present_ok");
        assertTrue(Env.coins + Env.gems + Env.powerups.coinMagnet + Env.powerups.invincible + Env.powerups.fly > owned);
        assertEquals(0, Env.presentSecondsPlayedSinceLast);
        assertFalse(show().contains("[present_ok]"));
    }
}
