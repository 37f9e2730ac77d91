/*
 * Builds challenges by hand and feeds them scores and coin counts through Env.challenges to check
 * progress, completion, rewards and skipping, then walks the real challenge list. The tests end a
 * game with update(true) when a continue is offered, follow a continued game with update(false),
 * and call onContinueCancel when the continue is declined. Each game is counted at most once, at
 * the first of these checks it passes.
 */
package one.gangof.jellyinc.challenges;

import org.junit.Test;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.challenges.subjects.CoinsSubject;
import one.gangof.jellyinc.challenges.subjects.ScoreSubject;
import one.gangof.jellyinc.device.Device;

import static org.junit.Assert.*;

public class ChallengeRulesTest extends Device {

    private void score(int score) {
        Env.challenges.score = score;
    }

    @Test
    public void plainRangeCoinsRewardAndSkip() {
        start();
        waitSeconds(4);
        // Reward 130 for a score from 12 to 15 inclusive: 11 and 16 fail, 15 passes, and progress
        // is 0 or 1 with nothing between.
        Challenge range = new Challenge(0, new ScoreSubject(), "challenge_score_min_max", 130, 12, 15, null, null);
        score(11);
        assertFalse(range.canComplete());
        assertEquals(0, range.getProgress(), 0);
        score(15);
        assertTrue(range.canComplete());
        assertEquals(1, range.getProgress(), 0);
        score(16);
        assertFalse(range.canComplete());

        // Target of 200 coins with reward 30; at 50 coins progress is 50 / 200 = 0.25.
        Challenge coins = new Challenge(0, new CoinsSubject(), "challenge_coins", 30, 200, null, null, null);
        Env.challenges.coinsCollected = 50;
        assertEquals(0.25f, coins.getProgress(), 1e-6);
        assertFalse(coins.canComplete());
        // a plain challenge keeps its value across games
        coins.update(true);
        coins.update(false);
        coins.onContinueCancel();
        assertEquals(50, Env.challenges.coinsCollected);
        Env.challenges.coinsCollected = 200;
        assertTrue(coins.canComplete());
        assertEquals(1, coins.getProgress(), 0);

        // The coin doubler turns 30 into 60, while a requested skip pays 0 and counts as complete
        // with full progress even at 0 coins.
        assertEquals(30, coins.getReward());
        Env.iapIsCoinDoubler = true;
        assertEquals(60, coins.getReward());
        Env.challenges.coinsCollected = 0;
        coins.setSkipRequested(true);
        assertEquals(0, coins.getReward());
        assertTrue(coins.canComplete());
        assertEquals(1, coins.getProgress(), 0);
    }

    @Test
    public void timesCompletedAndInRow() {
        start();
        waitSeconds(4);
        // Score at least 10 in 3 games; progress is timesCompleted / 3. A game passing at its
        // first check counts once, so its later 20 adds nothing, and a game scoring 5 at its first
        // check still counts when its continue reaches 12.
        Challenge times = new Challenge(0, new ScoreSubject(), "challenge_score_min_times", 50, 10, null, 3, null);
        score(12);
        times.update(true);
        assertEquals(1, Env.challenges.timesCompleted);
        score(20);
        times.update(false);
        assertEquals(1, Env.challenges.timesCompleted);
        assertEquals(0, Env.challenges.score);
        score(12);
        times.update(true);
        times.onContinueCancel();
        assertEquals(0, Env.challenges.score);
        assertEquals(2f / 3, times.getProgress(), 1e-6);
        assertFalse(times.canComplete());
        score(5);
        times.update(true);
        assertEquals(2, Env.challenges.timesCompleted);
        score(12);
        times.update(false);
        assertEquals(3, Env.challenges.timesCompleted);
        assertTrue(times.canComplete());

        // Score at least 15 in 3 games in a row; the streak lives in timesCompletedInRow.
        Challenge row = new Challenge(0, new ScoreSubject(), "challenge_score_min_times_row", 150, 15, null, null, 3);
        score(15);
        row.update(true);
        row.onContinueCancel();
        assertEquals(1, Env.challenges.timesCompletedInRow);
        assertEquals(0, Env.challenges.score);
        // a miss that is continued keeps the streak
        score(5);
        row.update(true);
        score(20);
        row.update(false);
        assertEquals(2, Env.challenges.timesCompletedInRow);
        assertEquals(2f / 3, row.getProgress(), 1e-6);
        // A miss still short after its continue resets the streak to 0, and so does a miss whose
        // continue is declined, taking 1 back to 0.
        score(5);
        row.update(true);
        score(10);
        row.update(false);
        assertEquals(0, Env.challenges.timesCompletedInRow);
        score(15);
        row.update(true);
        row.onContinueCancel();
        score(5);
        row.update(true);
        assertEquals(1, Env.challenges.timesCompletedInRow);
        row.onContinueCancel();
        assertEquals(0, Env.challenges.timesCompletedInRow);
        assertFalse(row.canComplete());
        // a game counted before its continue leaves nothing behind for the next game
        score(15);
        row.update(true);
        score(20);
        row.update(false);
        score(5);
        row.update(true);
        score(15);
        row.update(false);
        assertEquals(2, Env.challenges.timesCompletedInRow);
    }

    @Test
    public void orderAndNext() {
        start();
        waitSeconds(4);
        Challenges challenges = Env.game.getChallenges();
        // Walks next() from the current challenge: ids run from 0 to count - 1 in order, and past
        // the last one next() gives null and keeps giving null.
        Challenge[] all = new Challenge[challenges.getCount()];
        Challenge current = challenges.getCurrent();
        for (int i = 0; i < all.length; i++) {
            assertEquals(i, current.getId());
            all[i] = current;
            current = challenges.next();
        }
        assertNull(current);
        assertNull(challenges.next());

        // Completion is kept in Env, so a fresh Challenges starts at the first id not completed,
        // 2, and counts all three, including 5 out of order.
        Env.putChallengeCompleted(all[0]);
        Env.putChallengeCompleted(all[1]);
        Env.putChallengeCompleted(all[5]);
        Challenges reloaded = new Challenges();
        assertEquals(2, reloaded.getCurrent().getId());
        assertEquals(3, reloaded.getCompletedCount());
    }
}
