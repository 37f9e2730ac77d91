/*
 * Present of 1 to 3 fly powerups, added to the stored fly count.
 */
package one.gangof.jellyinc.presents;

import one.gangof.jellyinc.Env;

public class FlyPowerupPresent extends Present {

    public FlyPowerupPresent() {
        super(Types.FlyPowerup, 1, 3);
    }

    @Override
    public void present() {
        Env.powerups.fly += getValue();
        super.present();
    }
}
