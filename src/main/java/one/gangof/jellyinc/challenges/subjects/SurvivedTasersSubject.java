/*
 * Connects challenges to the tasers-survived counter in Env.challenges for reading and writing.
 * getSubject returns a label looked up from the game's messages by key.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class SurvivedTasersSubject implements Subject {

    public int getValue() {
        return Env.challenges.tasersSurvived;
    }

    public void setValue(int tasersSurvived) {
        Env.challenges.tasersSurvived = tasersSurvived;
    }

    @Override
    public String getSubject() {
        return Env.game.getMessages().get("challenge_survive_subject_tasers");
    }

}
