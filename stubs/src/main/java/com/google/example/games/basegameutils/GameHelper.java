// Stand-in for the Play Games sign-in helper (GameHelper) that AndroidLauncher drives field by
// field. It is the GoogleApiClient's connection callbacks: a connected client signs the player
// in (listener onSignInSucceeded); a skipped or given-up sign-in reports onSignInFailed.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public boolean mSetupDone;
    public boolean mConnecting;
    public boolean mExpectingResolution;
    public boolean mSignInCancelled;
    public Activity mActivity;
    public Context mAppContext;
    public GoogleApiClient.Builder mGoogleApiClientBuilder;
    /** none */
    public Object mGamesApiOptions;
    public GoogleApiClient mGoogleApiClient;
    /** bit flags: 1 games, 2 plus, 8 drive app folder */
    public int mRequestedClients = 1;
    public boolean mConnectOnStart = true;
    public boolean mUserInitiatedSignIn;
    public ConnectionResult mConnectionResult;
    public SignInFailureReason mSignInFailureReason;
    public boolean mDebugLog;
    public Handler mHandler = new Handler();
    public GameHelperListener mListener;
    public int mMaxAutoSignInAttempts = 3;

    public GameHelper(Activity activity) {
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
    }

    public void assertConfigured(String operation) {
        if (!mSetupDone) {
            String error = "GameHelper error: Operation attempted without setup: " + operation;
            logError(error);
            throw new IllegalStateException(error);
        }
    }

    public void debugLog(String message) {
        if (mDebugLog) {
            Log.d("GameHelper", "GameHelper: " + message);
        }
    }

    public static void logError(String message) {
        Log.e("GameHelper", "*** GameHelper ERROR: " + message);
    }

    public void notifyListener(boolean success) {
        debugLog("Notifying LISTENER of sign-in " + (success ? "SUCCESS" : "FAILURE"));
        if (mListener != null) {
            if (success) {
                mListener.onSignInSucceeded();
            } else {
                mListener.onSignInFailed();
            }
        }
    }

    public void reconnectClient() {
        mGoogleApiClient.disconnect();
        mGoogleApiClient.connect();
    }

    public int getSignInCancellations() {
        return mAppContext.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE).getInt("KEY_SIGN_IN_CANCELLATIONS", 0);
    }

    /**
     * Unlike the Play Games helper's giveUp, no failure dialog is shown; the listener is told only
     * through notifyListener(false).
     */
    public void giveUp(SignInFailureReason reason) {
        mConnectOnStart = false;
        mGoogleApiClient.disconnect();
        mSignInFailureReason = reason;
        mConnecting = false;
        notifyListener(false);
    }

    /**
     * Unlike the helper's succeedSignIn, this neither sets mConnectOnStart back to true nor clears
     * mUserInitiatedSignIn. It also does not read the connection hint for invitations or matches,
     * and the stub client passes null for it.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected: connected!");
        mSignInFailureReason = null;
        mConnecting = false;
        notifyListener(true);
    }

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Why sign-in failed. */
    public static class SignInFailureReason {
        public final int serviceErrorCode;
        public final int activityResultCode;

        public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
            this.serviceErrorCode = serviceErrorCode;
            this.activityResultCode = activityResultCode;
        }
    }
}
