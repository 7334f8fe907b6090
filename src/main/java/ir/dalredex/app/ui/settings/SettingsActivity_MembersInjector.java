/*
 * Fills the sharedPrefsHelper field of a SettingsActivity from a Provider, as a Dagger members
 * injector. The provider is stored once, through the constructor or create, and each injectMembers
 * call asks it again.
 */
package ir.dalredex.app.ui.settings;

import dagger.MembersInjector;

import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
    private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

    public SettingsActivity_MembersInjector(
            Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
        this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
    }

    public static MembersInjector<SettingsActivity> create(
            Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
        return new SettingsActivity_MembersInjector(sharedPrefsHelperProvider);
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        // Null is rejected with a NullPointerException, so the provider is never consulted for an
        // instance that cannot hold the value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is written directly, so it must not be private and must stay visible to this
        // package.
        instance.sharedPrefsHelper = sharedPrefsHelperProvider.get();
    }
}
