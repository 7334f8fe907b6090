/*
 * Root singleton injector built from ApplicationModule. Besides filling SyncService's fields, its
 * provision methods expose app-wide objects to dependent components; the config-persistent
 * component reads dataManager() from here and rejects a null result.
 */
package ir.dalredex.app.injection.component;

import android.app.Application;
import android.content.Context;

import dagger.Component;

import ir.dalredex.app.data.DataManager;
import ir.dalredex.app.data.SyncService;
import ir.dalredex.app.data.local.DatabaseHelper;
import ir.dalredex.app.data.local.PreferencesHelper;
import ir.dalredex.app.data.remote.DalredexService;
import ir.dalredex.app.injection.ApplicationContext;
import ir.dalredex.app.injection.module.ApplicationModule;
import ir.dalredex.app.util.RxEventBus;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    void inject(SyncService syncService);

    /**
     * The qualifier selects the application-wide context binding and keeps it apart from any
     * activity context.
     */
    @ApplicationContext
    Context context();

    Application application();

    DalredexService ribotsService();

    PreferencesHelper preferencesHelper();

    DatabaseHelper databaseHelper();

    DataManager dataManager();

    RxEventBus eventBus();

}
