/*
 * Base for random rewards: each keeps a type and an inclusive range, rolls a value on request, and
 * the shared step resets the seconds-since-present counter and synchronizes.
 */
package one.gangof.jellyinc.presents;

import com.badlogic.gdx.math.MathUtils;

import one.gangof.jellyinc.Env;

public abstract class Present {

    private Types type;
    private int min;
    private int max;
    private int value;

    public Present(Types type, int min, int max) {
        this.type = type;
        this.min = min;
        this.max = max;
    }

    public Types getType() {
        return type;
    }

    /**
     * Both bounds are inclusive; value stays 0 until this runs, so call it before present.
     */
    public void determineValue() {
        value = MathUtils.random(min, max);
    }

    public int getValue() {
        return value;
    }

    public void present() {
        Env.presentSecondsPlayedSinceLast = 0;
        Env.synchronize();
    }

    public enum Types {
        Coins,
        Gems,
        CoinMagnetPowerup,
        InvinciblePowerup,
        FlyPowerup,
    }
}
