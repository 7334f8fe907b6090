/*
 * Sets the sharedPrefsHelper field of an existing GetPhoneActivity from a provider on each
 * injectMembers call. Building the activity is left to the caller.
 */
package ir.dalredex.app.ui.getphone;

import dagger.MembersInjector;

import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

public final class GetPhoneActivity_MembersInjector implements MembersInjector<GetPhoneActivity> {
  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public GetPhoneActivity_MembersInjector(Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static MembersInjector<GetPhoneActivity> create(Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new GetPhoneActivity_MembersInjector(sharedPrefsHelperProvider);
  }

  @Override
  public void injectMembers(GetPhoneActivity instance) {
    // A null activity is rejected with a clear message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment, so the field cannot be private.
    instance.sharedPrefsHelper = sharedPrefsHelperProvider.get();
  }

}
