/*
 * Injects a SharedPrefsHelper into ActivationActivity's non-private field. Nothing sets that field
 * at construction, so injectMembers must run before the activity reads it.
 */
package ir.dalredex.app.ui.activation;

import dagger.MembersInjector;

import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

public final class ActivationActivity_MembersInjector implements MembersInjector<ActivationActivity> {
  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public ActivationActivity_MembersInjector(
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static MembersInjector<ActivationActivity> create(
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new ActivationActivity_MembersInjector(sharedPrefsHelperProvider);
  }

  @Override
  public void injectMembers(ActivationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice replaces the field with whatever the
    // provider returns the second time.
    instance.sharedPrefsHelper = sharedPrefsHelperProvider.get();
  }
}
