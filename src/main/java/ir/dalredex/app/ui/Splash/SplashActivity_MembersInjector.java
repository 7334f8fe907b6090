/*
 * Fills SplashActivity's sharedPrefsHelper field after the activity exists, taking a fresh value
 * from the provider on each injectMembers call.
 */
package ir.dalredex.app.ui.Splash;

import dagger.MembersInjector;

import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public SplashActivity_MembersInjector(Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new SplashActivity_MembersInjector(sharedPrefsHelperProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null instance is rejected with an explicit NullPointerException before the provider is
    // touched, so no SharedPrefsHelper is requested for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPrefsHelper = sharedPrefsHelperProvider.get();
  }
}
