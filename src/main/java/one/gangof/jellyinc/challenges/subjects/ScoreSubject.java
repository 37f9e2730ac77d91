/*
 * Exposes the shared score field in Env.challenges to challenges for reading and writing.
 * getSubject returns null, so it gives no label text.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class ScoreSubject implements Subject {

    public int getValue() {
        return Env.challenges.score;
    }

    public void setValue(int score) {
        Env.challenges.score = score;
    }

    @Override
    public String getSubject() {
        return null;
    }

}
