// Stand-in for the Pushe push SDK (not served here): called members only, nothing leaves the device.
package co.ronash.pushe;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class Pushe {
    private static final String PREFS = "pushe";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Makes this install's id on the first call. */
    public static void initialize(Context context, boolean showDialog) {
        if (!prefs(context).contains("id")) {
            prefs(context).edit().putString("id", UUID.randomUUID().toString()).apply();
        }
    }

    /** The same id for as long as the app stays installed; null before initialize. */
    public static String getPusheId(Context context) {
        return prefs(context).getString("id", null);
    }

    /** Records the channel among this install's subscriptions. */
    public static void subscribe(Context context, String channel) {
        Set<String> channels = new HashSet<>(prefs(context).getStringSet("channels", new HashSet<String>()));
        channels.add(channel);
        prefs(context).edit().putStringSet("channels", channels).apply();
    }
}
