/*
 * Gives subclasses an ActivityComponent built on a ConfigPersistentComponent, which is kept in a
 * static map keyed by an activity id. When the activity is recreated from saved state, it gets the
 * same parent component back. onCreate restores or assigns the id, looks up or builds the
 * component, calls super.onCreate, and reports a screen view to the analytics tracker.
 * onSaveInstanceState stores the id, and onDestroy drops the map entry unless the activity is
 * being recreated for a configuration change. It also wraps the base context with Calligraphy and
 * shows long toasts for errors, info and success.
 */
package ir.dalredex.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rahnema.vas3gapi.Vas3G;
import com.rahnema.vas3gapi.Vas3gAppCompatActivity;

import es.dmoral.toasty.Toasty;

import ir.dalredex.app.DalredexApplication;
import ir.dalredex.app.injection.component.ActivityComponent;
import ir.dalredex.app.injection.component.ConfigPersistentComponent;
import ir.dalredex.app.injection.component.DaggerConfigPersistentComponent;
import ir.dalredex.app.injection.module.ActivityModule;

import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends Vas3gAppCompatActivity {

    private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";
    /**
     * Ids start at 0; the atomic counter keeps them distinct across threads, and onCreate moves it
     * past any id restored from an earlier process.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(0);
    /**
     * Static, so entries outlive individual activity instances but not the process.
     */
    private static final LongSparseArray<ConfigPersistentComponent> sComponentsMap = new LongSparseArray<>();

    private ActivityComponent mActivityComponent;
    /**
     * Key into sComponentsMap. It is saved in the bundle so a recreated instance finds the same
     * entry.
     */
    private long mActivityId;

    /**
     * Set first in onCreate, so subclasses can use it in their own onCreate once super has
     * returned.
     */
    protected FirebaseAnalytics mFirebaseAnalytics;

    public BaseActivity() {
        super(null);
    }

    public BaseActivity(Vas3G.Page page) {
        super(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Create the ActivityComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        mActivityId = savedInstanceState != null ? savedInstanceState.getLong(KEY_ACTIVITY_ID) : NEXT_ID
                .getAndIncrement();
        // A restored id may come from an earlier process, so new ids continue past it.
        if (NEXT_ID.get() <= mActivityId) NEXT_ID.set(mActivityId + 1);
        // Example: after a rotation, id 3 finds the component stored by the first onCreate. In a
        // new process the map starts empty, so id 3 finds nothing and a fresh component is built.
        ConfigPersistentComponent configPersistentComponent = sComponentsMap.get(mActivityId, null);
        if (configPersistentComponent == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", mActivityId);
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .applicationComponent(DalredexApplication.get(this).getComponent())
                    .build();
            sComponentsMap.put(mActivityId, configPersistentComponent);
        }
        // A new ActivityComponent is made on every onCreate because its module is built around
        // this instance. Only the parent component survives recreation.
        mActivityComponent = configPersistentComponent.activityComponent(new ActivityModule(this));
        // Fragments restored from saved state are created in super.onCreate and inject from the
        // component, so it has to exist first.
        super.onCreate(savedInstanceState);

        // Sends one screen view per onCreate, named after the activity title, so a rotation counts
        // as another view.
        Tracker mTracker = ((DalredexApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName(this.getTitle().toString());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before it is attached lets Calligraphy take part in inflating this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the same bundle that onCreate later receives, which is how the id survives
        // recreation.
        outState.putLong(KEY_ACTIVITY_ID, mActivityId);
    }

    @Override
    protected void onDestroy() {
        // During a configuration change the entry is kept for the next instance. Otherwise it is
        // removed so the component is no longer held by the static map.
        if (!isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", mActivityId);
            sComponentsMap.remove(mActivityId);
        }
        super.onDestroy();
    }

    /**
     * Null until onCreate has run.
     */
    public ActivityComponent activityComponent() {
        return mActivityComponent;
    }

    public void showError(String msg) {
        Toasty.error(this, msg, Toast.LENGTH_LONG, true).show();
    }

    public void showMessageInfo(String msg) {
        Toasty.info(this, msg, Toast.LENGTH_LONG, true).show();
    }

    public void showMessageSuccess(String msg) {
        Toasty.success(this, msg, Toast.LENGTH_LONG, true).show();
    }

    /**
     * The int overloads resolve a string resource and delegate to the String versions, so all
     * three message kinds use Toast.LENGTH_LONG.
     */
    public void showError(int strId) {
        showError(getString(strId));
    }

    public void showMessageInfo(int strId) {
        showMessageInfo(getString(strId));
    }

    public void showMessageSuccess(int strId) {
        showMessageSuccess(getString(strId));
    }
}
