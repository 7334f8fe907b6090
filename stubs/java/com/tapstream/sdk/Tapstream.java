// Stand-in for the Tapstream analytics SDK (not served here): it logs and sends nothing.
package com.tapstream.sdk;

import android.app.Application;
import android.util.Log;

public class Tapstream {
    public static void create(Application application, Config config) {
        Log.i("Tapstream", "started for " + config.accountName);
    }
}
