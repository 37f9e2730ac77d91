/*
 * Exposes the shared games-played counter in Env.challenges to challenges for reading and writing.
 * getSubject returns null, so it gives no label text.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class GamesPlayedSubject implements Subject {

    public int getValue() {
        return Env.challenges.gamesPlayed;
    }

    public void setValue(int gamesPlayed) {
        Env.challenges.gamesPlayed = gamesPlayed;
    }

    @Override
    public String getSubject() {
        return null;
    }

}
