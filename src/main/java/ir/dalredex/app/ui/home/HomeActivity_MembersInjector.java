/*
 * Injects a MusicPlayer and a SharedPrefsHelper into the fields of an existing HomeActivity. Each
 * value comes from its own provider on every injectMembers call, and nothing is cached here.
 */
package ir.dalredex.app.ui.home;

import dagger.MembersInjector;

import ir.dalredex.app.helpers.MusicPlayer;
import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public HomeActivity_MembersInjector(Provider<MusicPlayer> musicPlayerProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.musicPlayerProvider = musicPlayerProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<MusicPlayer> musicPlayerProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new HomeActivity_MembersInjector(musicPlayerProvider, sharedPrefsHelperProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Null is rejected up front, so neither provider is consulted for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The music player is fetched and assigned first. If its provider throws, sharedPrefsHelper
    // stays unset.
    instance.musicPlayer = musicPlayerProvider.get();
    instance.sharedPrefsHelper = sharedPrefsHelperProvider.get();
  }

}
