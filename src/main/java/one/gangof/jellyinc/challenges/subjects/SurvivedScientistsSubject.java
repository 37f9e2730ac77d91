/*
 * Connects challenges to the scientists-survived counter in Env.challenges for reading and
 * writing. getSubject returns a label looked up from the game's messages by key.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class SurvivedScientistsSubject implements Subject {

    public int getValue() {
        return Env.challenges.scientistsSurvived;
    }

    public void setValue(int scientistsSurvived) {
        Env.challenges.scientistsSurvived = scientistsSurvived;
    }

    @Override
    public String getSubject() {
        return Env.game.getMessages().get("challenge_survive_subject_scientists");
    }

}
