// Stand-in for Google Play services' GoogleApiClient: a local sign-in service. connect() signs
// the player in at once and reports it to the connection callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

public class GoogleApiClient {
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    /** A local connection never fails, so nothing is reported to it. */
    public interface OnConnectionFailedListener {
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
            this.callbacks = callbacks;
        }

        /** Every API is local here, so there is nothing to add. */
        public void addApi(Object api) {
        }

        public void addApi(Object api, Object options) {
        }

        public void addScope(String scope) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }
}
