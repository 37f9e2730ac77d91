/*
 * Tracks one challenge and whether its goal is met, in one of three modes chosen by which limits
 * are non-null: a total count of successful games, a count of successes in a row, or a single game
 * whose subject value lies between min and an optional max. update takes a flag for whether the
 * game is complete; update(true) counts a success and defers resets, and update(false) counts only
 * what was not already counted, then resets at once. onContinueCancel applies the deferred resets.
 * Counters live in the shared Env.challenges.
 */
package one.gangof.jellyinc.challenges;

import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.challenges.subjects.Subject;

public class Challenge {
    private Logger logger;
    private boolean complete;
    private int id;
    private Subject subject;
    private int min;
    /**
     * Null max means no upper bound; the two count targets are null when their mode is unused.
     */
    private Integer max;
    private Integer timesCompleted;
    private Integer timesCompletedInRow;
    private String messageKey;
    private String description;
    private int reward;
    private boolean skipRequested;
    /**
     * Set when update(true) has already counted this game, so update(false) does not count it
     * again.
     */
    private boolean completeBeforeContinue;
    /**
     * Resets held back by update(true) and applied by onContinueCancel.
     */
    private boolean resetTimesRowOnContinueCancel;
    private boolean resetSubjectValueOnContinueCancel;

    public Challenge(int id, Subject subject, String descriptionKey, int reward, int min, Integer max, Integer timesCompleted, Integer timesCompletedInRow) {
        logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);
        this.id = id;
        this.subject = subject;
        this.messageKey = descriptionKey;
        this.reward = reward;
        this.min = min;
        this.max = max;
        this.timesCompleted = timesCompleted;
        this.timesCompletedInRow = timesCompletedInRow;
        resetTimesRowOnContinueCancel = false;

        compileDescription();
    }

    public int getId() {
        return id;
    }

    public Subject getSubject() {
        return subject;
    }

    public String getMessageKey() {
        return messageKey;
    }

    /**
     * A skipped challenge pays nothing; the coin doubler doubles the rest, e.g. 50 becomes 100.
     */
    public int getReward() {
        if (skipRequested)
            return 0;
        else {
            if (Env.iapIsCoinDoubler)
                return reward * 2;
            else
                return reward;
        }
    }

    public int getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getTimesCompleted() {
        return timesCompleted;
    }

    public Integer getTimesCompletedInRow() {
        return timesCompletedInRow;
    }

    public boolean isCompleted() {
        return complete;
    }

    public void setCompleted(boolean completed) {
        this.complete = completed;
    }

    public String getDescription() {
        return description;
    }

    /**
     * In total mode, a value within range in a complete game increments the total once; in a game
     * that is not complete, the total rises only if it was not counted already, and the subject
     * value is zeroed.
     */
    public void update(boolean gameComplete) {

        if (timesCompleted != null) {
            if (gameComplete) {

                if (isMin() && isMax()) {
                    Env.challenges.timesCompleted++;
                    completeBeforeContinue = true;
                    resetSubjectValueOnContinueCancel = true;
                } else {
                    resetSubjectValueOnContinueCancel = true;
                }

            } else {

                if (isMin() && isMax() && !completeBeforeContinue)
                    Env.challenges.timesCompleted++;

                completeBeforeContinue = false;
                subject.setValue(0);
            }
        }

        // In-row mode: a miss zeroes the streak, at once when the game is not complete, otherwise
        // only if the continue is declined.
        if (timesCompletedInRow != null) {

            if (gameComplete) {

                if (isMin() && isMax()) {
                    Env.challenges.timesCompletedInRow++;
                    completeBeforeContinue = true;
                    resetSubjectValueOnContinueCancel = true;
                } else {
                    resetSubjectValueOnContinueCancel = true;
                    resetTimesRowOnContinueCancel = true;
                }

            } else {

                if (isMin() && isMax()) {
                    if (!completeBeforeContinue)
                        Env.challenges.timesCompletedInRow++;
                } else {
                    Env.challenges.timesCompletedInRow = 0;
                }

                // The deferred resets are dropped because this call already applied them, and
                // the next game starts uncounted.
                completeBeforeContinue = resetSubjectValueOnContinueCancel = resetTimesRowOnContinueCancel = false;
                subject.setValue(0);
            }
        }
    }

    /**
     * Applies the resets update(true) deferred and clears the counted mark before calling
     * Env.synchronize.
     */
    public void onContinueCancel() {
        completeBeforeContinue = false;

        if (resetTimesRowOnContinueCancel) {
            Env.challenges.timesCompletedInRow = 0;
            resetTimesRowOnContinueCancel = false;
        }

        if (resetSubjectValueOnContinueCancel) {
            subject.setValue(0);
            resetSubjectValueOnContinueCancel = false;
        }

        Env.synchronize();
    }

    /**
     * E.g. a target of 5 with 3 counted gives 0.6, and 7 counted gives 1; in min-only mode, min
     * 200 with value 50 gives 0.25. With a max, only 0 or 1 is possible.
     */
    public float getProgress() {
        float progress = 1;
        if (!skipRequested) {
            if (timesCompleted != null) {
                progress = Math.min((float) Env.challenges.timesCompleted / timesCompleted, 1);
            } else if (timesCompletedInRow != null) {
                progress = Math.min((float) Env.challenges.timesCompletedInRow / timesCompletedInRow, 1);
            } else if (max != null) {
                progress = (isMin() && isMax()) ? 1 : 0;
            } else {
                progress = Math.min((float) subject.getValue() / min, 1);
            }
        }
        return progress;
    }

    /**
     * A skip request makes this true whatever the counters say; otherwise counts are compared with
     * their targets, and range mode asks whether the current value is in range.
     */
    public boolean canComplete() {
        if (!skipRequested) {
            if (timesCompleted != null) {
                return Env.challenges.timesCompleted >= timesCompleted;
            } else if (timesCompletedInRow != null) {
                return Env.challenges.timesCompletedInRow >= timesCompletedInRow;
            } else {
                return isMin() && isMax();
            }
        } else return true;
    }

    public void setSkipRequested(boolean skipRequested) {
        this.skipRequested = skipRequested;
    }

    public boolean isSkipRequested() {
        return skipRequested;
    }

    /**
     * Replaces each bracketed placeholder in the looked-up message with the limits and the
     * subject's getSubject text; this runs only at construction.
     */
    private void compileDescription() {
        description = Env.game.getMessages().get(messageKey);
        description = description.replace("[MIN]", "" + min);
        description = description.replace("[MAX]", "" + max);
        description = description.replace("[TIMES]", "" + timesCompleted);
        description = description.replace("[TIMES_IN_A_ROW]", "" + timesCompletedInRow);
        description = description.replace("[SUBJECT]", "" + subject.getSubject());
    }

    private boolean isMin() {
        return subject.getValue() >= min;
    }

    /**
     * A null max passes any value, so range mode reduces to value >= min.
     */
    private boolean isMax() {
        return max == null || subject.getValue() <= max;
    }
}
