// Stand-in for gdx-pay's Google Play Billing PurchaseManager: nothing is ever paid here. Like the
// real client it reports handleInstall on a later turn of the main looper and refuses a restore
// asked for before then. A purchase ends in handlePurchaseError, a restore finds nothing and no
// item has information. Only a test's own call to pay(...) reports a purchase as paid.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class PurchaseManagerGoogleBilling implements PurchaseManager {
    private static PurchaseObserver observer;
    private boolean installed;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    /** Test only: the store reports a purchase of this item as paid. */
    public static void pay(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE);
        observer.handlePurchase(transaction);
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(final PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        PurchaseManagerGoogleBilling.observer = observer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                installed = true;
                observer.handleInstall();
            }
        });
    }

    @Override
    public boolean installed() {
        return installed;
    }

    @Override
    public void dispose() {
        observer = null;
        installed = false;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxPayException("Not paid: " + identifier));
    }

    @Override
    public void purchaseRestore() {
        if (installed) {
            observer.handleRestore(new Transaction[0]);
        } else {
            observer.handleRestoreError(new GdxPayException("Not connected to the store yet"));
        }
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
