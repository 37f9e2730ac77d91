/*
 * Present of 50 to 250 coins, added to the intermediate coins and merged before the base step.
 */
package one.gangof.jellyinc.presents;

import one.gangof.jellyinc.Env;

public class CoinPresent extends Present {

    public CoinPresent() {
        super(Types.Coins, 50, 250);
    }

    @Override
    public void present() {
        Env.intermediateCoins += getValue();
        Env.mergeCoins();
        super.present();
    }
}
