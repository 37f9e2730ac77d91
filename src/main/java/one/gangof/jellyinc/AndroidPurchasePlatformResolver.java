/*
 * Android's purchase resolver: it hands a Google Billing purchase manager to the base constructor,
 * which installs it.
 */
package one.gangof.jellyinc;

import android.app.Activity;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

public class AndroidPurchasePlatformResolver extends AbstractPurchasePlatformResolver {

    public AndroidPurchasePlatformResolver(Activity activity) {
        super(new PurchaseManagerGoogleBilling(activity));
    }
}
