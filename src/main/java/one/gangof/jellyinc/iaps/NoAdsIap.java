/*
 * Store entitlement that removes ads. purchase forwards its product id to the platform purchase
 * resolver, while setPurchased and setCancelled write the shared no-ads flag in Env that
 * isPurchased returns.
 */
package one.gangof.jellyinc.iaps;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.OfferType;

import one.gangof.jellyinc.Env;

public class NoAdsIap extends Iap {

    public NoAdsIap() {
        // Has no coin value, so Iaps.getForValue passes over it.
        super("one.gangof.jellyinc.noads", OfferType.ENTITLEMENT, null);
    }

    @Override
    public void purchase() {
        Env.game.getPurchasePlatformResolver().requestPurchase(id);
    }

    @Override
    public boolean isPurchased() {
        return Env.iapIsNoAds;
    }

    @Override
    public void setPurchased() {
        Env.putIapIsNoAds(true);
    }

    @Override
    public void setCancelled() {
        Env.putIapIsNoAds(false);
    }

    @Override
    public String getTextureName() {
        return "ui_iap_no_ads";
    }

    @Override
    public String getLabel() {
        Information info = Env.game.getPurchasePlatformResolver().getInformation(id);
        // Local store price, or an empty label when the platform returns no information for this
        // id.
        String label = info != null ? info.getLocalPricing() : "";
        return label;
    }
}
