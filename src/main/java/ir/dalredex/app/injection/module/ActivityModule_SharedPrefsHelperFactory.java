/*
 * Yields a SharedPrefsHelper from the activity-level module by wrapping whatever SharedPreferences
 * the provider returns on each get(). The class holds only the module and the provider, so every
 * call asks the module again, and any caching has to come from outside this class.
 */
package ir.dalredex.app.injection.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

public final class ActivityModule_SharedPrefsHelperFactory implements Factory<SharedPrefsHelper> {
  private final ActivityModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ActivityModule_SharedPrefsHelperFactory(ActivityModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPrefsHelper get() {
    // If module.sharedPrefsHelper returns null, checkNotNull throws a NullPointerException that
    // carries this message.
    return Preconditions.checkNotNull(
        module.sharedPrefsHelper(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPrefsHelper> create(ActivityModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ActivityModule_SharedPrefsHelperFactory(module, sharedPreferencesProvider);
  }
}
