/*
 * Process-wide Application that plants a debug Timber tree on start and lazily hands out the
 * Dagger ApplicationComponent and one analytics Tracker. Each of these is built on first request
 * and reused after that.
 */
package ir.dalredex.app;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import ir.dalredex.app.injection.component.ApplicationComponent;
import ir.dalredex.app.injection.component.DaggerApplicationComponent;
import ir.dalredex.app.injection.module.ApplicationModule;

import timber.log.Timber;

public class DalredexApplication extends Application {

    private ApplicationComponent mApplicationComponent;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // MyLogger writes through Timber, so a tree is planted once per process.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    /**
     * Casts the application context, so any context of this process yields the same instance. It
     * throws ClassCastException if the process runs a different Application class.
     */
    public static DalredexApplication get(Context context) {
        return (DalredexApplication) context.getApplicationContext();
    }

    public ApplicationComponent getComponent() {
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return mApplicationComponent;
    }

    /**
     * Synchronized so that two threads asking at the same time still get a single tracker, built
     * from the tracking id in the resources.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
