/*
 * Assigns the presenter field of an existing MusicListFragment, requesting a presenter from its
 * provider each time injectMembers runs.
 */
package ir.dalredex.app.ui.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicListFragment_MembersInjector implements MembersInjector<MusicListFragment> {
  private final Provider<MusicListFragmentPresenter> presenterProvider;

  public MusicListFragment_MembersInjector(Provider<MusicListFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MusicListFragment> create(Provider<MusicListFragmentPresenter> presenterProvider) {
    return new MusicListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MusicListFragment instance) {
    // A null fragment is rejected with an explicit message before any presenter is created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned directly, so the field must be accessible from this package.
    instance.presenter = presenterProvider.get();
  }

}
