/*
 * Static helper that reads sizes from a context's resource display metrics, without needing a
 * view.
 */
package ir.dalredex.app.util;

import android.content.Context;

public final class ScreenUtils {

    /**
     * The screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
