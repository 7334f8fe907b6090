/*
 * Thin string store over one SharedPreferences. put writes with apply, which updates memory at
 * once and writes the file in the background, so a get right after it already sees the value.
 */
package ir.dalredex.app.util;

import android.content.SharedPreferences;

/**
 * String values kept under the keys of Cache.
 */
public class SharedPrefsHelper {

    private final SharedPreferences mSharedPreferences;

    public SharedPrefsHelper(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public void put(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }
}
