/*
 * Gem packs bought with coins; each instance holds a fixed id, texture, coin price and gem amount.
 * purchase moves coins into gems in Env, then merges both totals and synchronizes.
 */
package one.gangof.jellyinc.gems;

import one.gangof.jellyinc.Env;

public abstract class Gem {

    private String id;
    private String textureName;
    private int price;
    private int amount;

    public Gem(String id, String textureName, int price, int amount) {
        super();
        this.id = id;
        this.textureName = textureName;
        this.price = price;
        this.amount = amount;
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

    public int getAmount() {
        return amount;
    }

    /**
     * True when the coin balance covers the price; for example, 250 coins is enough for a price of
     * 250.
     */
    public boolean canPurchase() {
        return Env.coins >= price;
    }

    /**
     * Meant to follow a true canPurchase, since the coins are taken away here without a check.
     */
    public void purchase() {
        Env.coins -= price;
        Env.gems += amount;

        // merge coins and gems
        Env.mergeCoins();
        Env.mergeGems();
        Env.synchronize();
    }
}
