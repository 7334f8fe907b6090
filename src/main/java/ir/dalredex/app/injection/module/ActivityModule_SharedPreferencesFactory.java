/*
 * Factory for the activity's SharedPreferences. Each get pulls a context from the given provider
 * and passes it to ActivityModule.sharedPreferences, with no caching of its own. A null result
 * fails with NullPointerException.
 */
package ir.dalredex.app.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  public ActivityModule_SharedPreferencesFactory(ActivityModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is resolved on every call, so a provider that returns a different context
    // changes which preferences come back.
    return Preconditions.checkNotNull(
        module.sharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(ActivityModule module, Provider<Context> contextProvider) {
    return new ActivityModule_SharedPreferencesFactory(module, contextProvider);
  }
}
