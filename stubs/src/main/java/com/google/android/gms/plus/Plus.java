// Stand-in for Google+ (Plus): only its API and sign-in scope are named.
package com.google.android.gms.plus;

public final class Plus {
    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
