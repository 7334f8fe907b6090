/*
 * Builds a MusicPlayer by passing an AudioStreamingManager and a Context to the module's
 * provideMusicPlayer method, taking each from its own provider on every get(). Whether those
 * dependencies are shared or newly built depends on the providers given to create(), not on this
 * factory.
 */
package ir.dalredex.app.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dm.audiostreamer.AudioStreamingManager;

import ir.dalredex.app.helpers.MusicPlayer;

import javax.inject.Provider;

public final class ActivityModule_ProvideMusicPlayerFactory implements Factory<MusicPlayer> {
  private final ActivityModule module;

  private final Provider<AudioStreamingManager> audioStreamingManagerProvider;

  private final Provider<Context> contextProvider;

  public ActivityModule_ProvideMusicPlayerFactory(ActivityModule module,
      Provider<AudioStreamingManager> audioStreamingManagerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.audioStreamingManagerProvider = audioStreamingManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MusicPlayer get() {
    // Java evaluates arguments left to right, so the AudioStreamingManager provider runs before
    // the Context provider. If the module returns a null MusicPlayer, checkNotNull throws a
    // NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideMusicPlayer(audioStreamingManagerProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MusicPlayer> create(ActivityModule module,
      Provider<AudioStreamingManager> audioStreamingManagerProvider,
      Provider<Context> contextProvider) {
    return new ActivityModule_ProvideMusicPlayerFactory(module, audioStreamingManagerProvider, contextProvider);
  }
}
