/*
 * Builds a fixed, ordered list of challenges and tracks which one the player is on. The
 * constructor fills the list, restores each challenge's completed flag from Env, and picks the
 * first unfinished challenge as current. next then walks forward by id until the list runs out.
 * Each challenge pairs a Subject, which reads and writes one counter in Env.challenges, with a
 * message key and numeric settings. Challenges that use the same subject class therefore share one
 * counter.
 */
package one.gangof.jellyinc.challenges;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.challenges.subjects.CoinsSubject;
import one.gangof.jellyinc.challenges.subjects.GamesPlayedSubject;
import one.gangof.jellyinc.challenges.subjects.ScoreSubject;
import one.gangof.jellyinc.challenges.subjects.SurvivedMovingSawsSubject;
import one.gangof.jellyinc.challenges.subjects.SurvivedRobotsSubject;
import one.gangof.jellyinc.challenges.subjects.SurvivedSawsSubject;
import one.gangof.jellyinc.challenges.subjects.SurvivedScientistsSubject;
import one.gangof.jellyinc.challenges.subjects.SurvivedTasersSubject;

public class Challenges {

    private Logger logger = new Logger(this.getClass().getSimpleName(), Logger.DEBUG);

    /**
     * Ordered libGDX Array with an initial capacity of 20. It grows past that to hold all 50
     * entries. Each challenge's position in this array equals its id, and next relies on that.
     */
    private Array<Challenge> challenges = new Array<Challenge>(true, 20);

    /**
     * The challenge in play. It is null if every challenge was already completed at startup, or
     * once next has stepped past the last one.
     */
    private Challenge current;

    public Challenges() {
        // The list must be filled before the loop, because the loop both restores completion and
        // chooses current from it.
        initializeChallenges();
        for (Challenge challenge : challenges) {
            // Completion is restored for every challenge, not only up to the first unfinished one.
            // A completed challenge that sits after an unfinished one still counts in
            // getCompletedCount.
            challenge.setCompleted(Env.isChallengeCompleted(challenge));
            // Only the first unfinished challenge in list order becomes current. For example, if
            // ids 0 and 1 are done and id 2 is not, current is id 2, whatever the state of later
            // ones.
            if (current == null && !challenge.isCompleted()) {
                current = challenge;
            }
        }
    }

    public Challenge getCurrent() {
        return current;
    }

    /**
     * Moves to the challenge whose id is one past the current one and returns it, or returns null
     * after the last. It does not skip challenges already marked completed, and once current is
     * null it stays null.
     */
    public Challenge next() {
        if (current != null) {
            // Uses the id as an array index, which holds only because initializeChallenges gives
            // each challenge its position as its id. For example, current id 49 gives index 50,
            // which equals size 50, so current becomes null.
            int index = current.getId() + 1;
            if (index < challenges.size) {
                current = challenges.get(index);
            } else {
                current = null;
            }
        }

        return current;
    }

    /**
     * Counts the challenges whose completed flag is set on the Challenge objects held here. This
     * includes flags restored at construction and any set later through those same objects.
     */
    public int getCompletedCount() {
        int completed = 0;
        for (Challenge challenge : challenges) {
            completed = challenge.isCompleted() ? completed + 1 : completed;
        }
        return completed;
    }

    /**
     * Total number of challenges, which is 50 after construction.
     */
    public int getCount() {
        return challenges.size;
    }

    /**
     * Appends the challenges in play order. Each id is challenges.size read before the add, so ids
     * run from 0 to 49 and match array positions. The fourth argument is (id + 1) * 10, giving 10
     * for the first entry, 250 for id 24 and 500 for the last. Inserting, removing or reordering
     * entries shifts every later id and fourth argument.
     */
    private void initializeChallenges() {
        // The three trailing nullable arguments follow the message key. Keys containing "_max"
        // pass a sixth value, keys ending in "_times" pass a seventh, and keys ending in
        // "_times_row" pass an eighth instead. For example, "challenge_score_min_max_times" passes
        // 25, 28, 3, null.
        challenges.add(new Challenge(challenges.size, new GamesPlayedSubject(), "challenge_play_games", (challenges.size + 1) * 10, 3, null, null, null));
        // Every ScoreSubject instance reads and writes the same Env.challenges.score field, so all
        // score entries in this list track one value.
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min", (challenges.size + 1) * 10, 10, null, null, null));
        challenges.add(new Challenge(challenges.size, new CoinsSubject(), "challenge_coins", (challenges.size + 1) * 10, 50, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedSawsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 20, null, null, null));
        // Same subject class and fifth argument as the earlier "challenge_score_min" entry, now
        // with a seventh argument of 3.
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_times", (challenges.size + 1) * 10, 10, null, 3, null));
        challenges.add(new Challenge(challenges.size, new SurvivedMovingSawsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 10, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedTasersSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 10, null, null, null));
        challenges.add(new Challenge(challenges.size, new GamesPlayedSubject(), "challenge_play_games", (challenges.size + 1) * 10, 5, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedSawsSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 10, null, 3, null));
        challenges.add(new Challenge(challenges.size, new CoinsSubject(), "challenge_coins", (challenges.size + 1) * 10, 100, null, null, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min", (challenges.size + 1) * 10, 20, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedTasersSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 5, null, 3, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_max", (challenges.size + 1) * 10, 12, 15, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedScientistsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 5, null, null, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_times_row", (challenges.size + 1) * 10, 15, null, null, 3));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_max", (challenges.size + 1) * 10, 20, 23, null, null));
        challenges.add(new Challenge(challenges.size, new CoinsSubject(), "challenge_coins", (challenges.size + 1) * 10, 150, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedRobotsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 5, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedMovingSawsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 10, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedScientistsSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 2, null, 3, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min", (challenges.size + 1) * 10, 30, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedTasersSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 7, null, 3, null));
        challenges.add(new Challenge(challenges.size, new CoinsSubject(), "challenge_coins", (challenges.size + 1) * 10, 200, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedSawsSubject(), "challenge_survive_min_times_row", (challenges.size + 1) * 10, 10, null, null, 3));
        // Repeats the 20 and 23 of the earlier "challenge_score_min_max" entry, adding an eighth
        // argument of 3.
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_max_times_row", (challenges.size + 1) * 10, 20, 23, null, 3));
        challenges.add(new Challenge(challenges.size, new SurvivedScientistsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 10, null, null, null));
        challenges.add(new Challenge(challenges.size, new CoinsSubject(), "challenge_coins", (challenges.size + 1) * 10, 300, null, null, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_times", (challenges.size + 1) * 10, 30, null, 3, null));
        challenges.add(new Challenge(challenges.size, new GamesPlayedSubject(), "challenge_play_games", (challenges.size + 1) * 10, 10, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedTasersSubject(), "challenge_survive_min_times_row", (challenges.size + 1) * 10, 5, null, null, 3));
        challenges.add(new Challenge(challenges.size, new SurvivedSawsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 30, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedMovingSawsSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 5, null, 3, null));
        challenges.add(new Challenge(challenges.size, new SurvivedScientistsSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 3, null, 3, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min", (challenges.size + 1) * 10, 40, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedRobotsSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 3, null, 3, null));
        challenges.add(new Challenge(challenges.size, new SurvivedTasersSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 25, null, null, null));
        challenges.add(new Challenge(challenges.size, new CoinsSubject(), "challenge_coins", (challenges.size + 1) * 10, 400, null, null, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_max_times", (challenges.size + 1) * 10, 25, 28, 3, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min", (challenges.size + 1) * 10, 50, null, null, null));
        challenges.add(new Challenge(challenges.size, new SurvivedScientistsSubject(), "challenge_survive_min_times_row", (challenges.size + 1) * 10, 2, null, null, 3));
        challenges.add(new Challenge(challenges.size, new SurvivedTasersSubject(), "challenge_survive_min_max_times", (challenges.size + 1) * 10, 5, 10, 3, null));
        challenges.add(new Challenge(challenges.size, new SurvivedSawsSubject(), "challenge_survive_min_max_times_row", (challenges.size + 1) * 10, 10, 15, null, 3));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_max_times_row", (challenges.size + 1) * 10, 32, 35, null, 3));
        challenges.add(new Challenge(challenges.size, new SurvivedMovingSawsSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 5, null, 3, null));
        challenges.add(new Challenge(challenges.size, new SurvivedRobotsSubject(), "challenge_survive_min_times", (challenges.size + 1) * 10, 3, null, 3, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min_times_row", (challenges.size + 1) * 10, 40, null, null, 3));
        challenges.add(new Challenge(challenges.size, new SurvivedScientistsSubject(), "challenge_survive_min", (challenges.size + 1) * 10, 20, null, null, null));
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min", (challenges.size + 1) * 10, 60, null, null, null));
        challenges.add(new Challenge(challenges.size, new CoinsSubject(), "challenge_coins", (challenges.size + 1) * 10, 500, null, null, null));
        // Last entry, id 49, so its fourth argument is 500 and next returns null after it.
        challenges.add(new Challenge(challenges.size, new ScoreSubject(), "challenge_score_min", (challenges.size + 1) * 10, 75, null, null, null));
    }
}
