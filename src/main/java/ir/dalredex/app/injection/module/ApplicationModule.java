/*
 * Application-scoped Dagger bindings: the application as both Application and ApplicationContext,
 * a singleton Retrofit DalredexService, and a SharedPrefsHelper. Only the service is @Singleton;
 * the other bindings are rebuilt or fetched again on each request.
 */
package ir.dalredex.app.injection.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import ir.dalredex.app.R;
import ir.dalredex.app.data.remote.DalredexService;
import ir.dalredex.app.injection.ApplicationContext;
import ir.dalredex.app.util.MyGsonTypeAdapterFactory;
import ir.dalredex.app.util.SharedPrefsHelper;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides application-level dependencies.
 */
@Module
public class ApplicationModule {
    protected final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    public Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    public Context provideContext() {
        return mApplication;
    }

    /**
     * The base URL is the api_base_url setting in the app's resources.
     */
    @Provides
    @Singleton
    public DalredexService provideDalredexService() {
        // Dates in responses are parsed with the pattern year-month-day, a literal T, then hours,
        // minutes and seconds, with no zone part.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        // Retrofit rejects a base URL whose path does not end in a slash, so the resource value
        // must keep one. The RxJava 2 call adapter lets service methods return Rx types instead of
        // Call.
        return new Retrofit.Builder()
                .baseUrl(mApplication.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DalredexService.class);
    }

    @Provides
    SharedPrefsHelper sharedPrefsHelper(SharedPreferences sharedPreferences) {
        return new SharedPrefsHelper(sharedPreferences);
    }
}
