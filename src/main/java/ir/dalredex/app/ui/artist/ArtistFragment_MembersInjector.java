/*
 * Sets the presenter field of an existing ArtistFragment from a presenter provider whenever
 * injectMembers is called. Creating the fragment is left to the caller.
 */
package ir.dalredex.app.ui.artist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArtistFragment_MembersInjector implements MembersInjector<ArtistFragment> {
  private final Provider<ArtistFragmentPresenter> presenterProvider;

  public ArtistFragment_MembersInjector(Provider<ArtistFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ArtistFragment> create(Provider<ArtistFragmentPresenter> presenterProvider) {
    return new ArtistFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ArtistFragment instance) {
    // Fails fast with a clear message on a null fragment, before any presenter is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment means the field has to be visible from this package.
    instance.presenter = presenterProvider.get();
  }

}
