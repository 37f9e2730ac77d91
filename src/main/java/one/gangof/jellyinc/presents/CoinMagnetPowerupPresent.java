/*
 * Present granting 1 to 3 coin-magnet powerups; the rolled value is added before the base step
 * runs.
 */
package one.gangof.jellyinc.presents;

import one.gangof.jellyinc.Env;

public class CoinMagnetPowerupPresent extends Present {

    public CoinMagnetPowerupPresent() {
        super(Types.CoinMagnetPowerup, 1, 3);
    }

    @Override
    public void present() {
        Env.powerups.coinMagnet += getValue();
        super.present();
    }
}
