/*
 * Fills the presenter field of an AlbumFragment that already exists, asking the presenter provider
 * for a value on each injectMembers call.
 */
package ir.dalredex.app.ui.album;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumFragment_MembersInjector implements MembersInjector<AlbumFragment> {
  private final Provider<AlbumFragmentPresenter> presenterProvider;

  public AlbumFragment_MembersInjector(Provider<AlbumFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AlbumFragment> create(Provider<AlbumFragmentPresenter> presenterProvider) {
    return new AlbumFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AlbumFragment instance) {
    // A null target is rejected with an explicit message before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is a direct field assignment, so the field must not be private.
    instance.presenter = presenterProvider.get();
  }

}
