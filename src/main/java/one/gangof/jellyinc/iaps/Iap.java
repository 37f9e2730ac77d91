/*
 * Base for store products. It holds the product id, the offer type and an optional coin value, and
 * leaves buying, ownership state, texture and price label to subclasses.
 */
package one.gangof.jellyinc.iaps;

import com.badlogic.gdx.pay.OfferType;

public abstract class Iap {

    protected String id;
    protected OfferType offerType;
    /**
     * Null for the entitlements; set only for the two coin packs, whose values Iaps.getForValue
     * compares.
     */
    protected Integer value;

    public Iap(String id, OfferType offerType, Integer value) {
        super();
        this.id = id;
        this.offerType = offerType;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public OfferType getOfferType() {
        return offerType;
    }

    public Integer getValue() {
        return value;
    }

    public abstract void purchase();
    public abstract boolean isPurchased();
    public abstract void setPurchased();
    public abstract void setCancelled();
    public abstract String getTextureName();
    public abstract String getLabel();
}
