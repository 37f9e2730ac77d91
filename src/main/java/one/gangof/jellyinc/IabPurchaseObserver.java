/*
 * Receives store callbacks and turns each purchased or restored transaction into a state change on
 * the matching in-app purchase item, then announces it through the iap signal on the render
 * thread. Installation triggers a restore, so owned items replay through the same transaction path
 * as fresh purchases. Restore and purchase errors appear as toast messages, while install errors
 * and cancellations are ignored.
 */
package one.gangof.jellyinc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import one.gangof.jellyinc.iaps.Iap;
import one.gangof.jellyinc.signals.IapSignal;

public class IabPurchaseObserver implements PurchaseObserver {

    private static final String LOG_TAG = IabPurchaseObserver.class.getSimpleName();

    public IabPurchaseObserver() {}

    @Override
    public void handleInstall() {
        // The store takes requests only once installed.
        Env.game.getPurchasePlatformResolver().restore();
    }

    @Override
    public void handleInstallError(Throwable e) {}

    @Override
    public void handleRestore(Transaction[] transactions) {
        // Restored transactions go through the same handler as new purchases, so a restore
        // re-marks each owned item as purchased or cancelled.
        for (int i = 0; i < transactions.length; i++) {
            handleTransaction(transactions[i]);
        }
    }

    @Override
    public void handleRestoreError(Throwable e) {
        Env.game.getPlatformService().makeToastText("Error while restoring: " + e.getMessage());
    }

    @Override
    public void handlePurchase(Transaction transaction) {
        handleTransaction(transaction);
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        Env.game.getPlatformService().makeToastText("Error while purchasing: " + e.getMessage());
    }

    @Override
    public void handlePurchaseCanceled() {}

    private void handleTransaction(Transaction transaction) {
        Iap iap = Env.game.getIaps().getById(transaction.getIdentifier());
        // An identifier with no matching item changes nothing here, yet the signal below still
        // fires so listeners refresh anyway.
        if (iap != null) {
            // Reversal text present means the store reversed this transaction, so the item is
            // marked cancelled instead of purchased.
            if (transaction.getReversalText() == null) {
                iap.setPurchased();
            } else {
                iap.setCancelled();
            }
        }
        // The store calls back on Android's UI thread; the listeners change widgets.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Env.signals.iap.dispatch(IapSignal.TRANSACTION);
            }
        });
    }
}
