/*
 * Activity-level bindings. The activity is the ActivityContext, and preferences, a
 * SharedPrefsHelper, the streaming manager and a MusicPlayer are derived from it. None of these
 * bindings is scoped, so each injection gets a new helper and a new player.
 */
package ir.dalredex.app.injection.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

import dm.audiostreamer.AudioStreamingManager;

import ir.dalredex.app.helpers.MusicPlayer;
import ir.dalredex.app.injection.ActivityContext;
import ir.dalredex.app.util.SharedPrefsHelper;

@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    @ActivityContext
    Context providesContext() {
        return mActivity;
    }

    @Provides
    SharedPreferences sharedPreferences(@ActivityContext Context context) {
        // Default preferences belong to the application package, so every activity reads the same
        // file even though the context passed in is the activity.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    SharedPrefsHelper sharedPrefsHelper(SharedPreferences sharedPreferences) {
        return new SharedPrefsHelper(sharedPreferences);
    }

    /**
     * The streaming manager is one per process, so a new screen finds the track that is loaded.
     */
    @Provides
    AudioStreamingManager provideAudioStreamingManager(@ActivityContext Context context) {
        return AudioStreamingManager.getInstance(context);
    }

    @Provides
    MusicPlayer provideMusicPlayer(AudioStreamingManager audioStreamingManager, @ActivityContext Context context) {
        return new MusicPlayer(audioStreamingManager, context);
    }
}
