/*
 * Runs the game through the Device helpers, tapping named actors and reading the screen text from
 * show(). It checks the menu, a run until death, the single rewarded continue, the game-over
 * merge, retry and menu, the sound switches, saved progress, the debug key and the back button.
 * Actor names appear in show() as [name] and labels appear in quotes. State is read straight from
 * Env, the engine's hero entities and FloorSystem's score.
 */
package one.gangof.jellyinc;

import android.view.KeyEvent;

import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.math.MathUtils;

import org.junit.Test;

import one.gangof.jellyinc.device.Device;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.systems.FloorSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameJobsTest extends Device {

    private void begin() {
        start();
        waitSeconds(4);
        // Seeded after the four-second startup wait, so MathUtils.random follows the same sequence
        // from the moment play is tapped.
        MathUtils.random.setSeed(4);
    }

    /**
     * Counts the entities that have a HeroComponent; die() treats a count of zero as the hero
     * having died.
     */
    private int heroes() {
        return Env.game.getEngine().getEntitiesFor(Family.all(HeroComponent.class).get()).size();
    }

    private int score() {
        return Env.game.getEngine().getSystem(FloorSystem.class).getScore();
    }

    private boolean visible(String name) {
        return show().contains("[" + name + "]");
    }

    /**
     * Taps the stage every 0.2 seconds until no hero is left, at most 150 times, which is about 30
     * seconds of waiting. The final assert passes the screen text as its failure message.
     */
    private void die() {
        for (int i = 0; heroes() > 0 && i < 150; i++) {
            tapStage(240, 700);
            waitSeconds(.2f);
        }
        waitSeconds(.2f);
        assertEquals(show(), 0, heroes());
    }

    @Test
    public void startsToMenu() {
        start();
        waitSeconds(4);
        String s = show();
        assertTrue(s, s.startsWith("screen: GameScreen"));
        for (String name : new String[]{"play", "music", "sound", "signin"}) {
            assertTrue(name + "\n" + s, s.contains("[" + name + "]"));
        }
        assertTrue(s, s.contains("\"" + Env.game.getChallenges().getCurrent().getDescription() + "\""));
        assertTrue(s, s.contains("\"0% done, reward 10 coins\""));
        // The menu keeps the systems paused, and no in-run button such as powerup_fly or retry is
        // shown.
        assertTrue(Env.game.isSystemsPaused());
        assertFalse(s, s.contains("[powerup_fly]") || s.contains("[retry]"));
    }

    @Test
    public void runScoresAndCollectsUntilDeath() {
        begin();
        tap("play");
        assertTrue(heroes() > 0 && visible("powerup_fly"));
        die();
        // Coins from the run stay in intermediateCoins until game over, so they are checked there
        // rather than in Env.coins.
        assertTrue(show(), score() > 0 && Env.intermediateCoins > 0 && Env.challenges.coinsCollected > 0);
        assertTrue(visible("continue") && visible("no_continue"));
    }

    @Test
    public void continuesOnceByRewardedAd() {
        begin();
        tap("play");
        die();
        int score = score();
        // Continue brings a hero back without resetting the score, but only once: the second death
        // shows retry and no continue.
        tap("continue");
        waitSeconds(.2f);
        assertTrue(show(), heroes() > 0 && visible("powerup_fly"));
        assertEquals(score, score());
        die();
        assertTrue(show(), visible("retry") && !visible("continue"));
    }

    @Test
    public void gameOverMergesThenRetryAndMenu() {
        begin();
        Env.coins = 50;
        Env.gems = 3;
        tap("play");
        die();
        int coins = Env.intermediateCoins;
        int gems = Env.intermediateGems;
        int score = score();
        // Declining the continue ends the game. The intermediate coins and gems are merged into
        // the totals, for example 50 + coins, and the highscore takes the run's score.
        tap("no_continue");
        assertTrue(show(), visible("retry") && visible("menu"));
        assertEquals(50 + coins, Env.coins);
        assertEquals(3 + gems, Env.gems);
        assertEquals(0, Env.intermediateCoins + Env.intermediateGems);
        assertEquals(score, Env.highscore);
        tap("retry");
        // Retry starts a new run straight away with the score back at 0.
        assertTrue(show(), score() == 0 && heroes() > 0 && visible("powerup_fly"));
        die();
        tap("no_continue");
        tap("menu");
        waitSeconds(.1f);
        // Back on the menu a hero entity exists, but the systems are paused and the score is 0.
        assertTrue(show(), visible("play") && score() == 0 && heroes() > 0 && Env.game.isSystemsPaused());
    }

    @Test
    public void musicAndSoundSwitchesPersist() {
        start();
        waitSeconds(4);
        // Each tap flips one switch. The off state must survive the restart and show as Music off
        // and Sound off.
        tap("music");
        tap("sound");
        assertFalse(Env.isMusicEnabled || Env.isSoundEnabled);
        restart();
        waitSeconds(4);
        assertFalse(Env.isMusicEnabled || Env.isSoundEnabled);
        String s = show();
        assertTrue(s, s.contains("\"Music off\"") && s.contains("\"Sound off\""));
        tap("music");
        tap("sound");
        assertTrue(Env.isMusicEnabled && Env.isSoundEnabled);
        assertTrue(visible("music") && show().contains("\"Music on\""));
    }

    @Test
    public void progressSurvivesRestart() {
        begin();
        Env.coins = 5000;
        Env.gems = 5;
        Env.highscore = 7;
        tap("hero_next");
        tap("hero_action");
        tap("tab_gems");
        tap("gems_buy");
        tap("tab_powerups");
        tap("powerup_buy");
        tap("sound");
        assertEquals("mango", Env.heroId);
        restart();
        waitSeconds(4);
        // The test expects 500 coins spent across the taps, 5000 - 250 - 250 = 4500, with gems
        // unchanged at 5.
        assertEquals(5000 - 250 - 250, Env.coins);
        assertEquals(5, Env.gems);
        assertEquals(7, Env.highscore);
        assertEquals("mango", Env.heroId);
        assertTrue(Env.isHeroUnlocked(Env.game.getHeroes().getById("mango")));
        assertEquals(1, Env.powerups.coinMagnet);
        assertFalse(Env.isSoundEnabled);
    }

    @Test
    public void debugKeyToggles() {
        begin();
        try {
            for (boolean on : new boolean[]{true, false}) {
                // A key-down and key-up of code 244 make one press, and each press flips
                // Env.debug, first on and then off.
                graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 244));
                graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 244));
                waitSeconds(.1f);
                assertEquals(on, Env.debug);
            }
        } finally {
            // Resets Env.debug even when an assertion fails.
            Env.debug = false;
        }
    }

    @Test
    public void backGoesToMenuThenExits() {
        begin();
        tap("play");
        waitSeconds(1);
        // Back during a run returns to the menu with the score reset.
        back();
        assertTrue(show(), visible("play") && score() == 0);
        tap("play");
        die();
        tap("no_continue");
        back();
        assertTrue(show(), visible("play"));
        assertFalse(activity.isFinishing());
        // On the menu, back finishes the activity, which is checked after one more frame.
        back();
        frame();
        assertTrue(activity.isFinishing());
    }
}
