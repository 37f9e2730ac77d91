/*
 * Fly powerup priced at 3 gems; when affordable, a purchase increments the fly count and charges.
 */
package one.gangof.jellyinc.powerups;

import one.gangof.jellyinc.Env;

public class FlyPowerup extends Powerup {

    public FlyPowerup() {
        super("powerups.fly", "powerup_fly_default", 3);
    }

    @Override
    public void purchase() {
        if (canPurchase()) {
            Env.powerups.fly++;
            super.purchase();
        }
    }
}
