/*
 * Base for shop powerups, holding an id, texture name and gem price; subclasses grant their item
 * and then call purchase here.
 */
package one.gangof.jellyinc.powerups;

import one.gangof.jellyinc.Env;

public abstract class Powerup {
    private String id;
    private String textureName;
    private int price;

    public Powerup(String id, String textureName, int price) {
        this.id = id;
        this.textureName = textureName;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTextureName() {
        return textureName;
    }

    public int getPrice() {
        return price;
    }

    public boolean canPurchase() {
        return Env.gems >= price;
    }

    /**
     * Subtracts the price without checking the balance, so callers must test canPurchase first, as
     * each subclass shown does.
     */
    public void purchase() {
        Env.gems -= price;
        Env.mergeCoins();
        Env.synchronize();
    }
}
