/*
 * Opens the private SharedPreferences file named by PREF_FILE_NAME from the application context.
 * Because the class is a singleton, every injected holder shares one preferences object.
 */
package ir.dalredex.app.data.local

import android.content.Context
import android.content.SharedPreferences
import ir.dalredex.app.injection.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The application-wide preferences file.
 */
@Singleton
class PreferencesHelper @Inject constructor(@ApplicationContext context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREF_FILE_NAME = "dalredex_pref_file"
    }
}
