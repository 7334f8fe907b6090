/*
 * Produces ArtistFragmentPresenter objects for Dagger. Each get() pulls a DataManager from its
 * provider and constructs a new presenter with it. It then hands the presenter to the members
 * injector, which sets any injected fields, and returns it. Field injection therefore always sees
 * a fully constructed object, and no presenter is reused between calls.
 */
package ir.dalredex.app.ui.artist;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.dalredex.app.data.DataManager;

import javax.inject.Provider;

public final class ArtistFragmentPresenter_Factory implements Factory<ArtistFragmentPresenter> {
  private final MembersInjector<ArtistFragmentPresenter> artistFragmentPresenterMembersInjector;

  private final Provider<DataManager> dataManagerProvider;

  public ArtistFragmentPresenter_Factory(
      MembersInjector<ArtistFragmentPresenter> artistFragmentPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider) {
    this.artistFragmentPresenterMembersInjector = artistFragmentPresenterMembersInjector;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ArtistFragmentPresenter get() {
    // The provider's get() is called each time, so sharing of the DataManager is decided by that
    // provider, not by this factory.
    return MembersInjectors.injectMembers(
        artistFragmentPresenterMembersInjector,
        new ArtistFragmentPresenter(dataManagerProvider.get()));
  }

  /**
   * Only wraps the two providers. No dependency is resolved until get() runs.
   */
  public static Factory<ArtistFragmentPresenter> create(
      MembersInjector<ArtistFragmentPresenter> artistFragmentPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider) {
    return new ArtistFragmentPresenter_Factory(artistFragmentPresenterMembersInjector, dataManagerProvider);
  }
}
