/*
 * Creates MusicListFragmentPresenter objects for Dagger in two steps. First the constructor
 * receives a DataManager taken from its provider. Then the members injector fills the new
 * presenter's injected fields before get() returns it. Every call therefore produces a separate,
 * fully injected presenter.
 */
package ir.dalredex.app.ui.list;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.dalredex.app.data.DataManager;

import javax.inject.Provider;

public final class MusicListFragmentPresenter_Factory implements Factory<MusicListFragmentPresenter> {
  private final MembersInjector<MusicListFragmentPresenter> musicListFragmentPresenterMembersInjector;

  private final Provider<DataManager> dataManagerProvider;

  public MusicListFragmentPresenter_Factory(
      MembersInjector<MusicListFragmentPresenter> musicListFragmentPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider) {
    this.musicListFragmentPresenterMembersInjector = musicListFragmentPresenterMembersInjector;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MusicListFragmentPresenter get() {
    // The DataManager provider is queried per call, so whether presenters share a DataManager is
    // decided by that provider's setup.
    return MembersInjectors.injectMembers(
        musicListFragmentPresenterMembersInjector,
        new MusicListFragmentPresenter(dataManagerProvider.get()));
  }

  /**
   * Used instead of the constructor. It stores the providers, and resolution is deferred until
   * get() is called.
   */
  public static Factory<MusicListFragmentPresenter> create(
      MembersInjector<MusicListFragmentPresenter> musicListFragmentPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider) {
    return new MusicListFragmentPresenter_Factory(musicListFragmentPresenterMembersInjector, dataManagerProvider);
  }
}
