// Stand-in for com.mjtd's mojitiandao, which AndroidLauncher calls first in onCreate. What
// DoSmth did is unknown, so it does nothing.
package com.mjtd;

import android.app.Activity;

public class mojitiandao {
    public static void DoSmth(Activity activity) {
    }
}
