/*
 * Connects challenges to the robots-survived counter in Env.challenges for reading and writing.
 * getSubject returns a label looked up from the game's messages.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class SurvivedRobotsSubject implements Subject {

    public int getValue() {
        return Env.challenges.robotsSurvived;
    }

    public void setValue(int robotsSurvived) {
        Env.challenges.robotsSurvived = robotsSurvived;
    }

    @Override
    public String getSubject() {
        return Env.game.getMessages().get("challenge_survive_subject_robots");
    }

}
