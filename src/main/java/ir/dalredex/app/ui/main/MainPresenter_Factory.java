/*
 * Builds a MainPresenter for Dagger. get() pulls a DataManager from its provider and passes it to
 * the MainPresenter constructor. It then hands the new object to the members injector, so that any
 * injected fields are filled before the presenter is returned. create is a static shortcut for the
 * constructor.
 */
package ir.dalredex.app.ui.main;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.dalredex.app.data.DataManager;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MainPresenter_Factory implements Factory<MainPresenter> {
    private final MembersInjector<MainPresenter> mainPresenterMembersInjector;
    private final Provider<DataManager> dataManagerProvider;

    public MainPresenter_Factory(
            MembersInjector<MainPresenter> mainPresenterMembersInjector,
            Provider<DataManager> dataManagerProvider) {
        this.mainPresenterMembersInjector = mainPresenterMembersInjector;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public MainPresenter get() {
        // Constructor injection comes first and member injection second, so the injector always
        // works on a fully built presenter. Each get() call constructs a new MainPresenter.
        return MembersInjectors.injectMembers(
                mainPresenterMembersInjector, new MainPresenter(dataManagerProvider.get()));
    }

    public static Factory<MainPresenter> create(
            MembersInjector<MainPresenter> mainPresenterMembersInjector,
            Provider<DataManager> dataManagerProvider) {
        return new MainPresenter_Factory(mainPresenterMembersInjector, dataManagerProvider);
    }
}
