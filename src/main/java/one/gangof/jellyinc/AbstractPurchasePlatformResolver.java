package one.gangof.jellyinc;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;

/**
 * Holds the platform's gdx-pay PurchaseManager, installed with the game's observer and offers.
 */
public abstract class AbstractPurchasePlatformResolver {

    protected final PurchaseManager purchaseManager;

    public AbstractPurchasePlatformResolver(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
        purchaseManager.install(Env.game.getPurchaseObserver(), Env.game.getPurchaseManagerConfig(), true);
    }

    public void requestPurchase(String id) {
        purchaseManager.purchase(id);
    }

    /**
     * Entitlements bought before come back through the observer's handleRestore.
     */
    public void restore() {
        purchaseManager.purchaseRestore();
    }

    /**
     * Null while the store has no information for the id.
     */
    public Information getInformation(String id) {
        Information information = purchaseManager.getInformation(id);
        return information == Information.UNAVAILABLE ? null : information;
    }
}
