/*
 * Store entitlement for the coin doubler. purchase forwards the product id to the platform
 * purchase resolver, and setPurchased or setCancelled write the shared coin doubler flag in Env
 * that isPurchased reads back.
 */
package one.gangof.jellyinc.iaps;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.OfferType;

import one.gangof.jellyinc.Env;

public class CoinDoublerIap extends Iap {

    public CoinDoublerIap() {
        // Has no coin value, so Iaps.getForValue passes over it.
        super("one.gangof.jellyinc.coindoubler", OfferType.ENTITLEMENT, null);
    }

    @Override
    public void purchase() {
        Env.game.getPurchasePlatformResolver().requestPurchase(id);
    }

    @Override
    public boolean isPurchased() {
        return Env.iapIsCoinDoubler;
    }

    @Override
    public void setPurchased() {
        Env.putIapIsCoinDoubler(true);
    }

    @Override
    public void setCancelled() {
        Env.putIapIsCoinDoubler(false);
    }

    @Override
    public String getTextureName() {
        return "ui_iap_coin_doubler";
    }

    @Override
    public String getLabel() {
        Information info = Env.game.getPurchasePlatformResolver().getInformation(id);
        // Shows the store's local price, or an empty label when the platform has no information
        // for this id.
        String label = info != null ? info.getLocalPricing() : "";
        return label;
    }
}
