/*
 * Entitlement under a second product id that reads and writes the same no-ads flag in Env as
 * NoAdsIap. Owning either id therefore reports ads as removed.
 */
package one.gangof.jellyinc.iaps;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.OfferType;

import one.gangof.jellyinc.Env;

public class NoAdsIapOld extends Iap {

    public NoAdsIapOld() {
        // Has no coin value, so Iaps.getForValue passes over it.
        super("one.gangof.jellyinc.iap.noads", OfferType.ENTITLEMENT, null);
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
        // Gives an empty label when the platform has no information for this id.
        String label = info != null ? info.getLocalPricing() : "";
        return label;
    }
}
