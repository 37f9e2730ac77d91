/*
 * Checks that coins and gems added to Env wait in intermediate totals until they are merged. It
 * also checks that the values written before synchronize() come back after an app restart.
 */
package one.gangof.jellyinc;

import org.junit.Test;

import one.gangof.jellyinc.device.Device;

import static org.junit.Assert.*;

public class EnvTest extends Device {

    @Test
    public void mergesAndPersistence() {
        start();
        waitSeconds(4);
        Env.coins = 100;
        // addCoins leaves Env.coins alone and counts the 30 both in intermediateCoins and in the
        // challenge's coinsCollected.
        Env.addCoins(30);
        Env.addGems(2);
        assertEquals(100, Env.coins);
        assertEquals(30, Env.intermediateCoins);
        assertEquals(30, Env.challenges.coinsCollected);
        assertEquals(0, Env.gems);
        assertEquals(2, Env.intermediateGems);
        // Merging adds each intermediate total to its main total and zeroes it: 100 + 30 = 130
        // coins, and 0 + 2 = 2 gems.
        Env.mergeCoins();
        Env.mergeGems();
        assertEquals(130, Env.coins);
        assertEquals(0, Env.intermediateCoins);
        assertEquals(2, Env.gems);
        assertEquals(0, Env.intermediateGems);

        // This unmerged 5 is expected to read 0 after the restart, not 5.
        Env.intermediateCoins = 5;
        Env.highscore = 42;
        Env.highscoreSubmitted = false;
        Env.heroId = "mango";
        Env.iapIsCoinDoubler = true;
        Env.iapIsNoAds = true;
        Env.isMusicEnabled = false;
        Env.isSoundEnabled = false;
        Env.askRateAllowed = false;
        Env.askFacebookAllowed = false;
        Env.askTwitterAllowed = false;
        Env.secondsPlayedSinceAd = 7;
        Env.secondsPlayedSinceAdReward = 8;
        Env.secondsPlayedSinceQuestion = 9;
        Env.presentSecondsPlayedSinceLast = 10;
        Env.challenges.timesCompletedInRow = 2;
        Env.stats.deathsByRobots = 3;
        Env.powerups.coinMagnet = 1;
        Env.powerups.invincible = 2;
        Env.powerups.fly = 3;
        Env.putAchievementUnlocked("a");
        Env.putChallengeCompleted(Env.game.getChallenges().getCurrent());
        Env.putHeroUnlocked(Env.game.getHeroes().getById("mango"));
        // Writes all the state set above so the checks after the restart can read it back from a
        // fresh start.
        Env.synchronize();

        restart();
        // Gives the restarted app the same four seconds as the first start before the checks run.
        waitSeconds(4);
        assertEquals(130, Env.coins);
        assertEquals(2, Env.gems);
        assertEquals(0, Env.intermediateCoins);
        assertEquals(42, Env.highscore);
        assertFalse(Env.highscoreSubmitted);
        assertEquals("mango", Env.heroId);
        assertTrue(Env.iapIsCoinDoubler && Env.iapIsNoAds);
        assertFalse(Env.isMusicEnabled || Env.isSoundEnabled);
        assertFalse(Env.askRateAllowed || Env.askFacebookAllowed || Env.askTwitterAllowed);
        assertEquals(7, Env.secondsPlayedSinceAd);
        assertEquals(8, Env.secondsPlayedSinceAdReward);
        assertEquals(9, Env.secondsPlayedSinceQuestion);
        assertEquals(10, Env.presentSecondsPlayedSinceLast);
        // The 30 coins counted toward the challenge before the merge are still there after the
        // restart.
        assertEquals(30, Env.challenges.coinsCollected);
        assertEquals(2, Env.challenges.timesCompletedInRow);
        assertEquals(3, Env.stats.deathsByRobots);
        assertEquals(1, Env.powerups.coinMagnet);
        assertEquals(2, Env.powerups.invincible);
        assertEquals(3, Env.powerups.fly);
        assertTrue(Env.isAchievementUnlocked("a"));
        // After the completion recorded before the restart, the test expects the current challenge
        // to have id 1.
        assertEquals(1, Env.game.getChallenges().getCurrent().getId());
        assertTrue(Env.game.getHeroes().getById("mango").unlocked);
        // Only mango was unlocked, so mint must stay locked.
        assertFalse(Env.game.getHeroes().getById("mint").unlocked);
    }
}
