// Stand-in for the Play Games sign-in helper's utilities (GameHelperUtils): names an activity
// result code for the log.
package com.google.a.a.a;

public class b {
    public static String a(int code) {
        switch (code) {
            case -1:
                return "RESULT_OK";
            case 0:
                return "RESULT_CANCELED";
            case 10001:
                return "RESULT_RECONNECT_REQUIRED";
            default:
                return "Unknown result code " + code;
        }
    }
}
