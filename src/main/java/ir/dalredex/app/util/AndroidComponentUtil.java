/*
 * Static Android helpers for app components that keep no state of their own. One switches a
 * component class on or off through the PackageManager. The other scans the ActivityManager's list
 * of running services for a class by name.
 */
package ir.dalredex.app.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AndroidComponentUtil {

    public static void toggleComponent(Context context, Class clazz, boolean enable) {
        ComponentName component = new ComponentName(context, clazz);
        // true maps to the explicitly enabled state and false to disabled, so the default state is
        // never chosen here.
        int setting = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        PackageManager packageManager = context.getPackageManager();
        // DONT_KILL_APP keeps the app's process alive while the setting changes.
        packageManager.setComponentEnabledSetting(component, setting, PackageManager.DONT_KILL_APP);
    }

    public static boolean isServiceRunning(Context context, Class serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit asks for every running service. Matching uses the fully
        // qualified class name, and the first equal name returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
