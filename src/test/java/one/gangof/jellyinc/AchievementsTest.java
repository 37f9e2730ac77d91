/*
 * Checks that completing ten challenges and unlocking the ghost hero, while signed out, unlocks
 * the matching achievements locally without marking them posted or sending them through
 * Games.Achievements. It then checks that signing in posts exactly those unlocks.
 */
package one.gangof.jellyinc;

import com.google.android.gms.games.Games;

import org.junit.Test;

import java.util.HashSet;

import one.gangof.jellyinc.challenges.Challenges;
import one.gangof.jellyinc.device.Device;

import static org.junit.Assert.*;

public class AchievementsTest extends Device {

    @Test
    public void thresholdsAndRetryAfterSignIn() {
        start();
        waitSeconds(4);
        // Cleared after startup so that the final comparison sees only reports made by this test.
        Games.Achievements.unlocked.clear();
        Challenges challenges = Env.game.getChallenges();
        // Ten completions reach the 5 and 10 challenge thresholds but not 15.
        for (int i = 0; i < 10; i++) {
            Env.putChallengeCompleted(challenges.getCurrent());
            challenges.next();
        }
        Env.putHeroUnlocked(Env.game.getHeroes().getById("ghost"));
        Env.game.getAchievements().update();

        String[] unlocked = {"CHALLENGES_005", "CHALLENGES_010", "HEROES_001", "HEROES_002", "HEROES_GHOST"};
        for (String id : unlocked) {
            assertTrue(id, Env.isAchievementUnlocked("YOUR_ACHIEVEMENT_ID_" + id));
            assertFalse(id, Env.isAchievementUnlockPosted("YOUR_ACHIEVEMENT_ID_" + id));
        }
        assertFalse(Env.isAchievementUnlocked("YOUR_ACHIEVEMENT_ID_CHALLENGES_015"));
        assertFalse(Env.isAchievementUnlocked("YOUR_ACHIEVEMENT_ID_HEROES_004"));
        assertTrue(Games.Achievements.unlocked.isEmpty());

        // Sign-in is expected to post every unlock that was held back, and nothing more.
        Env.game.getPlatformService().signIn();
        HashSet<String> expected = new HashSet<>();
        for (String id : unlocked) {
            expected.add("YOUR_ACHIEVEMENT_ID_" + id);
            assertTrue(id, Env.isAchievementUnlockPosted("YOUR_ACHIEVEMENT_ID_" + id));
        }
        assertEquals(expected, Games.Achievements.unlocked);
    }
}
