/*
 * Holds one instance of each of the five presents. getCurrent picks one at random and remembers
 * it, and present grants the remembered one and then clears it, so a second present call does
 * nothing until getCurrent runs again.
 */
package one.gangof.jellyinc.presents;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

public class Presents {
    private Array<Present> all;
    private Present current;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public Presents() {
        initializePresents();
    }

    private void initializePresents() {
        all = new Array<Present>(true, 5);

        all.add(new CoinPresent());

        all.add(new GemPresent());

        all.add(new CoinMagnetPowerupPresent());

        all.add(new FlyPowerupPresent());

        all.add(new InvinciblePowerupPresent());
    }

    public Present getCurrent() {
        // Every call draws anew and replaces the remembered present; it does not roll the value.
        current = all.get(MathUtils.random(0, all.size - 1));
        return current;
    }

    public void present() {
        if (current != null) {
            current.present();
        }
        current = null;
    }
}
