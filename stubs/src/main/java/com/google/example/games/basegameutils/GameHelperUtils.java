// Stand-in for the Play Games sign-in helper's utilities (GameHelperUtils): names an activity
// result code for the log.
package com.google.example.games.basegameutils;

import android.app.Activity;

public class GameHelperUtils {
    public static String activityResponseCodeToString(int code) {
        switch (code) {
            case Activity.RESULT_OK:
                return "RESULT_OK";
            case Activity.RESULT_CANCELED:
                return "RESULT_CANCELED";
            case 10001:
                return "RESULT_RECONNECT_REQUIRED";
            default:
                return "Unknown result code " + code;
        }
    }
}
