// Stand-in for Google Play services' ConnectionResult, why a connection failed. The local
// sign-in service never fails, so none is made.
package com.google.android.gms.common;

public class ConnectionResult {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
