/*
 * Sets the presenter field of a MainFragment from a Provider, as a Dagger members injector. The
 * constructor and create only store the provider, and each injectMembers call asks it for a value
 * again.
 */
package ir.dalredex.app.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
    private final Provider<MainPresenter> presenterProvider;

    public MainFragment_MembersInjector(
            Provider<MainPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainFragment> create(
            Provider<MainPresenter> presenterProvider) {
        return new MainFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MainFragment instance) {
        // A null instance fails fast with a NullPointerException, before the provider is asked for
        // anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
