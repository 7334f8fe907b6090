/*
 * Defines the per-activity injector that fills the injected fields of each listed activity and
 * fragment. It uses bindings from ActivityModule plus whatever its parent exposes. It is created
 * through ConfigPersistentComponent.activityComponent, so a screen must get the parent first and
 * then call the overload matching its own type.
 */
package ir.dalredex.app.injection.component;

import dagger.Subcomponent;

import ir.dalredex.app.injection.PerActivity;
import ir.dalredex.app.injection.module.ActivityModule;
import ir.dalredex.app.ui.Splash.SplashActivity;
import ir.dalredex.app.ui.activation.ActivationActivity;
import ir.dalredex.app.ui.album.AlbumFragment;
import ir.dalredex.app.ui.artist.ArtistFragment;
import ir.dalredex.app.ui.getphone.GetPhoneActivity;
import ir.dalredex.app.ui.home.HomeActivity;
import ir.dalredex.app.ui.list.MusicListFragment;
import ir.dalredex.app.ui.main.MainFragment;
import ir.dalredex.app.ui.settings.SettingsActivity;

import org.jetbrains.annotations.NotNull;

/**
 * This component injects dependencies into the Activities and Fragments of the application
 */
@PerActivity
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {


    /**
     * Dagger picks the overload by the argument's static type, so a subclass passed here only gets
     * the fields this type declares.
     */
    void inject(@NotNull ArtistFragment fragment);

    void inject(@NotNull MusicListFragment fragment);

    void inject(@NotNull HomeActivity activity);

    void inject(@NotNull AlbumFragment fragment);

    void inject(@NotNull MainFragment fragment);

    void inject(@NotNull SplashActivity activity);

    void inject(@NotNull ActivationActivity activity);

    void inject(@NotNull GetPhoneActivity activity);

    void inject(@NotNull SettingsActivity activity);


}
