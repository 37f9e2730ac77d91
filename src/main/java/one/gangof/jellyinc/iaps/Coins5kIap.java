/*
 * Consumable pack worth 5000 coins. purchase asks the platform resolver to buy it, and
 * setPurchased adds the value to Env's intermediate coins before merging and synchronizing.
 */
package one.gangof.jellyinc.iaps;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.OfferType;

import one.gangof.jellyinc.Env;

public class Coins5kIap extends Iap {

    public Coins5kIap() {
        super("one.gangof.jellyinc.coins02", OfferType.CONSUMABLE, 5_000);
    }

    @Override
    public void purchase() {
        Env.game.getPurchasePlatformResolver().requestPurchase(id);
    }

    @Override
    public boolean isPurchased() {
        // Always false, because ownership is not tracked for this consumable.
        return false;
    }

    @Override
    public void setPurchased() {
        // Adds 5000, the value passed to the base constructor, before the totals are merged.
        Env.intermediateCoins += getValue();

        // set new coins total
        Env.mergeCoins();

        Env.synchronize();
    }

    @Override
    public void setCancelled() {
        // ignore
    }

    @Override
    public String getTextureName() {
        return "ui_iap_coins5k";
    }

    @Override
    public String getLabel() {
        Information info = Env.game.getPurchasePlatformResolver().getInformation(id);
        // Gives an empty label when the platform has no information for this id.
        String label = info != null ? info.getLocalPricing() : "";
        return label;
    }
}
