/*
 * Connects challenges to the moving-saws-survived counter in Env.challenges for reading and
 * writing. getSubject returns a label looked up from the game's messages by key.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class SurvivedMovingSawsSubject implements Subject {

    public int getValue() {
        return Env.challenges.movingSawsSurvived;
    }

    public void setValue(int movingSawsSurvived) {
        Env.challenges.movingSawsSurvived = movingSawsSurvived;
    }

    @Override
    public String getSubject() {
        return Env.game.getMessages().get("challenge_survive_subject_moving_saws");
    }

}
