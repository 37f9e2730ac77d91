/*
 * Present granting 1 to 3 invincibility powerups; the rolled value is added before the base step
 * runs.
 */
package one.gangof.jellyinc.presents;

import one.gangof.jellyinc.Env;

public class InvinciblePowerupPresent extends Present {

    public InvinciblePowerupPresent() {
        super(Types.InvinciblePowerup, 1, 3);
    }

    @Override
    public void present() {
        Env.powerups.invincible += getValue();
        super.present();
    }
}
