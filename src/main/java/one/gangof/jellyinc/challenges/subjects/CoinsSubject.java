/*
 * Exposes the shared coin counter in Env.challenges to challenges for reading and writing.
 * getSubject returns null, so it gives no label text.
 */
package one.gangof.jellyinc.challenges.subjects;

import one.gangof.jellyinc.Env;

public class CoinsSubject implements Subject {

    public int getValue() {
        return Env.challenges.coinsCollected;
    }

    public void setValue(int coins) {
        Env.challenges.coinsCollected = coins;
    }

    @Override
    public String getSubject() {
        return null;
    }
}
