// Stand-in for the Tapstream analytics SDK (not served here): it logs and sends nothing.
package com.tapstream.sdk;

import android.app.Application;
import android.util.Log;

public class Tapstream {
    private static Tapstream instance;

    public static synchronized void create(Application application, Config config) {
        instance = new Tapstream();
        Log.i("Tapstream", "started for " + config.accountName);
    }

    public static synchronized Tapstream getInstance() {
        return instance;
    }
}
