/*
 * Invincibility powerup priced at 3 gems; when affordable, a purchase increments the invincible
 * count and charges.
 */
package one.gangof.jellyinc.powerups;

import one.gangof.jellyinc.Env;

public class InvinciblePowerup extends Powerup {

    public InvinciblePowerup() {
        super("powerups.invincible", "powerup_invincible_default", 3);
    }

    @Override
    public void purchase() {
        if (canPurchase()) {
            Env.powerups.invincible++;
            super.purchase();
        }
    }
}
