/*
 * Builds AlbumFragmentPresenter objects for Dagger. Each get() takes a DataManager from its
 * provider and passes it to the constructor. It then runs the members injector over the new object
 * and returns that same object. Constructor arguments are therefore in place before any field
 * injection, and every call makes a new presenter.
 */
package ir.dalredex.app.ui.album;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.dalredex.app.data.DataManager;

import javax.inject.Provider;

public final class AlbumFragmentPresenter_Factory implements Factory<AlbumFragmentPresenter> {
  private final MembersInjector<AlbumFragmentPresenter> albumFragmentPresenterMembersInjector;

  private final Provider<DataManager> dataManagerProvider;

  public AlbumFragmentPresenter_Factory(
      MembersInjector<AlbumFragmentPresenter> albumFragmentPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider) {
    this.albumFragmentPresenterMembersInjector = albumFragmentPresenterMembersInjector;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public AlbumFragmentPresenter get() {
    // The DataManager is requested again on each call, so whether presenters share one instance
    // depends only on how that provider is set up.
    return MembersInjectors.injectMembers(
        albumFragmentPresenterMembersInjector,
        new AlbumFragmentPresenter(dataManagerProvider.get()));
  }

  /**
   * Static entry point used instead of the constructor. It only stores the two providers and
   * resolves nothing until get() is called.
   */
  public static Factory<AlbumFragmentPresenter> create(
      MembersInjector<AlbumFragmentPresenter> albumFragmentPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider) {
    return new AlbumFragmentPresenter_Factory(albumFragmentPresenterMembersInjector, dataManagerProvider);
  }
}
