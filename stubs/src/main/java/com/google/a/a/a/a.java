// Stand-in for the Play Games sign-in helper (GameHelper) that AndroidLauncher drives field by
// field. It is the GoogleApiClient's connection callbacks: a connected client signs the player
// in (listener onSignInSucceeded); a skipped or given-up sign-in reports onSignInFailed.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class a implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /** setup done */
    public boolean a;
    /** connecting */
    public boolean b_3;
    /** expecting a resolution result */
    public boolean c;
    /** sign-in cancelled */
    public boolean d;
    public Activity e;
    public Context f;
    public GoogleApiClient.Builder g;
    /** Games API options (none) */
    public Object h;
    public GoogleApiClient j;
    /** requested clients, bit flags: 1 games, 2 plus, 8 drive app folder */
    public int k = 1;
    /** connect on start */
    public boolean l = true;
    /** user-initiated sign-in */
    public boolean m;
    public ConnectionResult n;
    /** sign-in failure reason */
    public b o;
    /** debug log */
    public boolean q;
    public Handler r = new Handler();
    public a_2 v;
    /** most automatic sign-in attempts */
    public int w = 3;

    public a(Activity activity) {
        e = activity;
        f = activity.getApplicationContext();
    }

    /** Throws unless setup is done. */
    public void a(String operation) {
        if (!a) {
            String error = "GameHelper error: Operation attempted without setup: " + operation;
            d(error);
            throw new IllegalStateException(error);
        }
    }

    /** Debug log. */
    public void b(String message) {
        if (q) {
            Log.d("GameHelper", "GameHelper: " + message);
        }
    }

    public static void d(String message) {
        Log.e("GameHelper", "*** GameHelper ERROR: " + message);
    }

    /** Tells the listener whether sign-in succeeded. */
    public void a(boolean success) {
        b("Notifying LISTENER of sign-in " + (success ? "SUCCESS" : "FAILURE"));
        if (v != null) {
            if (success) {
                v.onSignInSucceeded();
            } else {
                v.onSignInFailed();
            }
        }
    }

    /** Reconnects the client. */
    public void b() {
        j.disconnect();
        j.connect();
    }

    /** Sign-in cancellations stored so far. */
    public int c() {
        return f.getSharedPreferences("GAMEHELPER_SHARED_PREFS", 0).getInt("KEY_SIGN_IN_CANCELLATIONS", 0);
    }

    /** Gives up signing in. */
    public void a(b reason) {
        l = false;
        j.disconnect();
        o = reason;
        b_3 = false;
        a(false);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        b("onConnected: connected!");
        o = null;
        b_3 = false;
        a(true);
    }

    public interface a_2 {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Why sign-in failed. */
    public static class b {
        public final int serviceErrorCode;
        public final int activityResultCode;

        public b(int serviceErrorCode, int activityResultCode) {
            this.serviceErrorCode = serviceErrorCode;
            this.activityResultCode = activityResultCode;
        }
    }
}
