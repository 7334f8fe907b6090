/*
 * Works like the activity-level SharedPrefsHelper factory but is bound to ApplicationModule. get()
 * fetches SharedPreferences from the provider and passes it to the module's sharedPrefsHelper
 * method, and create() wraps the module and provider in a new factory each time it is called.
 */
package ir.dalredex.app.injection.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

public final class ApplicationModule_SharedPrefsHelperFactory implements Factory<SharedPrefsHelper> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_SharedPrefsHelperFactory(ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPrefsHelper get() {
    // The module's result must be non-null; otherwise checkNotNull throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.sharedPrefsHelper(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPrefsHelper> create(ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApplicationModule_SharedPrefsHelperFactory(module, sharedPreferencesProvider);
  }
}
