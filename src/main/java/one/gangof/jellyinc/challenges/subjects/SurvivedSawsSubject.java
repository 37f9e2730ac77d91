/*
 * Connects challenges to the saws-survived counter in Env.challenges for reading and writing.
 * getSubject returns a label looked up from the game's messages.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class SurvivedSawsSubject implements Subject {

    public int getValue() {
        return Env.challenges.sawsSurvived;
    }

    public void setValue(int sawsSurvived) {
        Env.challenges.sawsSurvived = sawsSurvived;
    }

    @Override
    public String getSubject() {
        return Env.game.getMessages().get("challenge_survive_subject_saws");
    }

}
