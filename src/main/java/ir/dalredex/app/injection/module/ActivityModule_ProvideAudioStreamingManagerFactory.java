/*
 * Builds an AudioStreamingManager by calling the module's provideAudioStreamingManager with the
 * Context that the Context provider yields. The generated component reaches this class through the
 * static create() method.
 */
package ir.dalredex.app.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dm.audiostreamer.AudioStreamingManager;

import javax.inject.Provider;

/**
 * Dagger factory that asks the module for the AudioStreamingManager on every get(). Nothing is
 * cached here.
 */
public final class ActivityModule_ProvideAudioStreamingManagerFactory implements Factory<AudioStreamingManager> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  public ActivityModule_ProvideAudioStreamingManagerFactory(ActivityModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioStreamingManager get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null,
    // because the provider method is not marked @Nullable. A null result therefore fails here
    // rather than at the injection site.
    return Preconditions.checkNotNull(
        module.provideAudioStreamingManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AudioStreamingManager> create(ActivityModule module, Provider<Context> contextProvider) {
    return new ActivityModule_ProvideAudioStreamingManagerFactory(module, contextProvider);
  }
}
