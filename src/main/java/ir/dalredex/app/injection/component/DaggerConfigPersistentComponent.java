/*
 * Implements the config-persistent injector. A Builder takes the required application component,
 * and the constructor wires a data manager provider that reads through to it. Each
 * activityComponent call builds a fresh per-activity injector around the given ActivityModule.
 * That inner injector links module factories, presenter factories and members injectors once at
 * construction, and each inject overload then hands its target to the matching prepared members
 * injector. The data manager provider is the one piece of state shared by every inner injector
 * made from the same outer instance.
 */
package ir.dalredex.app.injection.component;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import dm.audiostreamer.AudioStreamingManager;

import ir.dalredex.app.data.DataManager;
import ir.dalredex.app.helpers.MusicPlayer;
import ir.dalredex.app.injection.module.ActivityModule;
import ir.dalredex.app.injection.module.ActivityModule_ProvideAudioStreamingManagerFactory;
import ir.dalredex.app.injection.module.ActivityModule_ProvideMusicPlayerFactory;
import ir.dalredex.app.injection.module.ActivityModule_ProvidesContextFactory;
import ir.dalredex.app.injection.module.ActivityModule_SharedPreferencesFactory;
import ir.dalredex.app.injection.module.ActivityModule_SharedPrefsHelperFactory;
import ir.dalredex.app.ui.Splash.SplashActivity;
import ir.dalredex.app.ui.Splash.SplashActivity_MembersInjector;
import ir.dalredex.app.ui.activation.ActivationActivity;
import ir.dalredex.app.ui.activation.ActivationActivity_MembersInjector;
import ir.dalredex.app.ui.album.AlbumFragment;
import ir.dalredex.app.ui.album.AlbumFragmentPresenter;
import ir.dalredex.app.ui.album.AlbumFragmentPresenter_Factory;
import ir.dalredex.app.ui.album.AlbumFragment_MembersInjector;
import ir.dalredex.app.ui.artist.ArtistFragment;
import ir.dalredex.app.ui.artist.ArtistFragmentPresenter;
import ir.dalredex.app.ui.artist.ArtistFragmentPresenter_Factory;
import ir.dalredex.app.ui.artist.ArtistFragment_MembersInjector;
import ir.dalredex.app.ui.getphone.GetPhoneActivity;
import ir.dalredex.app.ui.getphone.GetPhoneActivity_MembersInjector;
import ir.dalredex.app.ui.home.HomeActivity;
import ir.dalredex.app.ui.home.HomeActivity_MembersInjector;
import ir.dalredex.app.ui.list.MusicListFragment;
import ir.dalredex.app.ui.list.MusicListFragmentPresenter;
import ir.dalredex.app.ui.list.MusicListFragmentPresenter_Factory;
import ir.dalredex.app.ui.list.MusicListFragment_MembersInjector;
import ir.dalredex.app.ui.main.MainFragment;
import ir.dalredex.app.ui.main.MainFragment_MembersInjector;
import ir.dalredex.app.ui.main.MainPresenter;
import ir.dalredex.app.ui.main.MainPresenter_Factory;
import ir.dalredex.app.ui.settings.SettingsActivity;
import ir.dalredex.app.ui.settings.SettingsActivity_MembersInjector;
import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Provider;

public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
  /**
   * Shared by every ActivityComponentImpl this instance creates, since presenter factories receive
   * it. It must be set before activityComponent is called, which the constructor guarantees.
   */
  private Provider<DataManager> dataManagerProvider;

  private DaggerConfigPersistentComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The application component is copied into the factory's own field when the factory is created,
   * so later calls on the same builder do not change what this provider reads.
   */
  private void initialize(final Builder builder) {  
    this.dataManagerProvider = new Factory<DataManager>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;

        @Override
        public DataManager get() {    
          // Every get() asks the application component again; this class stores no DataManager, so
          // reuse across calls depends on the application component's binding. A null result
          // throws NullPointerException with the message below.
          return Preconditions.checkNotNull(
              applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method");
        }
      };
  }

  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {  
    return new ActivityComponentImpl(activityModule);
  }
  
  /**
   * Kept as an inner, non-static class so it can reach the outer dataManagerProvider when wiring
   * presenter factories.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityModule activityModule;

    private Provider<Context> providesContextProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

    private MembersInjector<SplashActivity> splashActivityMembersInjector;

    private Provider<MainPresenter> mainPresenterProvider;

    private MembersInjector<MainFragment> mainFragmentMembersInjector;

    private Provider<AlbumFragmentPresenter> albumFragmentPresenterProvider;

    private MembersInjector<AlbumFragment> albumFragmentMembersInjector;

    private Provider<AudioStreamingManager> provideAudioStreamingManagerProvider;

    private Provider<MusicPlayer> provideMusicPlayerProvider;

    private MembersInjector<HomeActivity> homeActivityMembersInjector;

    private Provider<MusicListFragmentPresenter> musicListFragmentPresenterProvider;

    private MembersInjector<MusicListFragment> musicListFragmentMembersInjector;

    private Provider<ArtistFragmentPresenter> artistFragmentPresenterProvider;

    private MembersInjector<ArtistFragment> artistFragmentMembersInjector;

    private MembersInjector<GetPhoneActivity> getPhoneActivityMembersInjector;

    private MembersInjector<ActivationActivity> activationActivityMembersInjector;

    private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

    private ActivityComponentImpl(ActivityModule activityModule) {  
      // A null module throws NullPointerException here, before any factory is created.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      initialize();
    }

    /**
     * Order matters because each create call reads provider fields assigned on earlier lines, and
     * moving a line above the one that sets its input would pass null into a factory. For example,
     * the context provider feeds the SharedPreferences provider, which feeds the SharedPrefsHelper
     * provider, which in turn feeds the splash, home, phone, activation and settings injectors.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {  
      this.providesContextProvider = ActivityModule_ProvidesContextFactory.create(activityModule);
      this.sharedPreferencesProvider = ActivityModule_SharedPreferencesFactory.create(activityModule, providesContextProvider);
      this.sharedPrefsHelperProvider = ActivityModule_SharedPrefsHelperFactory.create(activityModule, sharedPreferencesProvider);
      this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(sharedPrefsHelperProvider);
      // Presenters get a no-op members injector, so only their constructor argument, the shared
      // data manager provider, is supplied; none of the four presenters wired here has fields
      // filled.
      this.mainPresenterProvider = MainPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);
      this.mainFragmentMembersInjector = MainFragment_MembersInjector.create(mainPresenterProvider);
      this.albumFragmentPresenterProvider = AlbumFragmentPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);
      this.albumFragmentMembersInjector = AlbumFragment_MembersInjector.create(albumFragmentPresenterProvider);
      this.provideAudioStreamingManagerProvider = ActivityModule_ProvideAudioStreamingManagerFactory.create(activityModule, providesContextProvider);
      // The music player needs both the streaming manager and the context. Every get() asks the
      // module again, which hands out the one shared streaming manager.
      this.provideMusicPlayerProvider = ActivityModule_ProvideMusicPlayerFactory.create(activityModule, provideAudioStreamingManagerProvider, providesContextProvider);
      // HomeActivity is the only target whose injector takes two providers: the music player and
      // the shared prefs helper.
      this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(provideMusicPlayerProvider, sharedPrefsHelperProvider);
      this.musicListFragmentPresenterProvider = MusicListFragmentPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);
      this.musicListFragmentMembersInjector = MusicListFragment_MembersInjector.create(musicListFragmentPresenterProvider);
      this.artistFragmentPresenterProvider = ArtistFragmentPresenter_Factory.create(MembersInjectors.noOp(), dataManagerProvider);
      this.artistFragmentMembersInjector = ArtistFragment_MembersInjector.create(artistFragmentPresenterProvider);
      this.getPhoneActivityMembersInjector = GetPhoneActivity_MembersInjector.create(sharedPrefsHelperProvider);
      this.activationActivityMembersInjector = ActivationActivity_MembersInjector.create(sharedPrefsHelperProvider);
      this.settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(sharedPrefsHelperProvider);
    }

    /**
     * Each overload only forwards to the members injector prepared in initialize, so a new target
     * needs a field, a wiring line there and an override here.
     */
    @Override
    public void inject(SplashActivity splashActivity) {  
      splashActivityMembersInjector.injectMembers(splashActivity);
    }
  
    @Override
    public void inject(MainFragment mainFragment) {  
      mainFragmentMembersInjector.injectMembers(mainFragment);
    }

    @Override
    public void inject(AlbumFragment albumFragment) {  
      albumFragmentMembersInjector.injectMembers(albumFragment);
    }

    @Override
    public void inject(HomeActivity homeActivity) {  
      homeActivityMembersInjector.injectMembers(homeActivity);
    }

    @Override
    public void inject(MusicListFragment musicListFragment) {  
      musicListFragmentMembersInjector.injectMembers(musicListFragment);
    }

    @Override
    public void inject(ArtistFragment artistFragment) {  
      artistFragmentMembersInjector.injectMembers(artistFragment);
    }

    @Override
    public void inject(GetPhoneActivity getPhoneActivity) {  
      getPhoneActivityMembersInjector.injectMembers(getPhoneActivity);
    }

    @Override
    public void inject(ActivationActivity activationActivity) {  
      activationActivityMembersInjector.injectMembers(activationActivity);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {  
      settingsActivityMembersInjector.injectMembers(settingsActivity);
    }
  }

  /**
   * Collects the single required dependency and is reached only through builder(), since its
   * constructor is private.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;
    
    private Builder() {  
    }
  
    public ConfigPersistentComponent build() {  
      // A missing setter call is reported here at build time, while the setter itself separately
      // rejects an explicit null.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfigPersistentComponent(this);
    }
  
    /**
     * Returns the same builder for chaining; a null argument throws NullPointerException at once.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
