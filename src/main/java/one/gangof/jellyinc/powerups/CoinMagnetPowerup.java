/*
 * Coin magnet powerup priced at 1 gem; a purchase adds one to the stored coin-magnet count, then
 * charges.
 */
package one.gangof.jellyinc.powerups;

import one.gangof.jellyinc.Env;

public class CoinMagnetPowerup extends Powerup {

    public CoinMagnetPowerup() {
        super("powerups.coinMagnet", "powerup_coinMagnet_default", 1);
    }

    @Override
    public void purchase() {
        if (canPurchase()) {
            Env.powerups.coinMagnet++;
            super.purchase();
        }
    }
}
