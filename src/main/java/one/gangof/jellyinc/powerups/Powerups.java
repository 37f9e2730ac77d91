/*
 * Registry of the three shop powerups, built once in the constructor. They are kept both in an
 * ordered array, which fixes the listing order as coin magnet, invincible, fly, and in a map keyed
 * by each powerup's id for direct lookup.
 */
package one.gangof.jellyinc.powerups;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;

public class Powerups {
    private Array<Powerup> all;
    private ObjectMap<String, Powerup> byId;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public Powerups() {
        initializePowerups();
    }

    private void initializePowerups() {
        // An ordered array with room for the three entries.
        all = new Array<Powerup>(true, 3);
        byId = new ObjectMap<String, Powerup>();

        Powerup powerup1 = new CoinMagnetPowerup();
        all.add(powerup1);
        byId.put(powerup1.getId(), powerup1);

        Powerup powerup2 = new InvinciblePowerup();
        all.add(powerup2);
        byId.put(powerup2.getId(), powerup2);

        Powerup powerup3 = new FlyPowerup();
        all.add(powerup3);
        byId.put(powerup3.getId(), powerup3);
    }

    public Powerup getById(String id) {
        // Unknown ids give null rather than an error, so callers must check the result.
        return byId.get(id, null);
    }

    public Powerup getFirst() {
        // Returns null only if the list is empty.
        return all.size > 0 ? all.get(0) : null;
    }

    public Array<Powerup> getAll() {
        return all;
    }
}
