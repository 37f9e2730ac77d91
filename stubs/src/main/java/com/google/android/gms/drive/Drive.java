// Stand-in for Google Drive: only its API and app folder scope are named.
package com.google.android.gms.drive;

public final class Drive {
    public static final Object API = new Object();
    public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";
}
