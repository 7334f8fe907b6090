/*
 * Wires the application-level objects together. The builder takes an ApplicationModule, and the
 * constructor wraps a factory for each object in a DoubleCheck provider. Each accessor or inject
 * call then asks the matching provider. Nothing is built until it is first requested, and Context
 * and Application are not cached but fetched from the module on every call.
 */
package ir.dalredex.app.injection.component;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.dalredex.app.data.DataManager;
import ir.dalredex.app.data.SyncService;
import ir.dalredex.app.data.local.DatabaseHelper;
import ir.dalredex.app.data.local.PreferencesHelper;
import ir.dalredex.app.data.remote.DalredexService;
import ir.dalredex.app.injection.module.ApplicationModule;
import ir.dalredex.app.util.RxEventBus;

import javax.inject.Provider;

/**
 * The application graph: the @Singleton bindings are held by DoubleCheck, so each is built once.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final ApplicationModule applicationModule;

  private Provider<DalredexService> provideDalredexServiceProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<RxEventBus> rxEventBusProvider;

  /**
   * initialize runs from the constructor because the providers must exist before any accessor
   * runs. Nothing in the graph is built at this point.
   */
  private DaggerApplicationComponent(Builder builder) {
    this.applicationModule = builder.applicationModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize() {
    this.provideDalredexServiceProvider = DoubleCheck.provider(new Factory<DalredexService>() {
      @Override
      public DalredexService get() {
        // checkNotNull turns a null from the module into a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(applicationModule.provideDalredexService(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
    this.preferencesHelperProvider = DoubleCheck.provider(new Factory<PreferencesHelper>() {
      @Override
      public PreferencesHelper get() {
        // Built with context(), which the module returns as the application itself, so the helper
        // holds no activity.
        return new PreferencesHelper(context());
      }
    });
    this.databaseHelperProvider = DoubleCheck.provider(new Factory<DatabaseHelper>() {
      @Override
      public DatabaseHelper get() {
        return new DatabaseHelper(context());
      }
    });
    this.dataManagerProvider = DoubleCheck.provider(new Factory<DataManager>() {
      @Override
      public DataManager get() {
        // The first DataManager request builds the service and both helpers through their own
        // providers. Later calls to databaseHelper() or preferencesHelper() therefore return the
        // same instances this DataManager holds.
        return new DataManager(provideDalredexServiceProvider.get(), preferencesHelperProvider.get(),
            databaseHelperProvider.get());
      }
    });
    this.rxEventBusProvider = DoubleCheck.provider(new Factory<RxEventBus>() {
      @Override
      public RxEventBus get() {
        return new RxEventBus();
      }
    });
  }

  @Override
  public void inject(SyncService syncService) {
    Preconditions.checkNotNull(syncService, "Cannot inject members into a null reference");
    // Assigns the field directly, so SyncService.dataManager must stay visible to this class;
    // SyncService calls this from onCreate.
    syncService.dataManager = dataManagerProvider.get();
  }

  @Override
  public Context context() {
    return Preconditions.checkNotNull(applicationModule.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Application application() {
    return Preconditions.checkNotNull(applicationModule.provideApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DalredexService ribotsService() {
    return provideDalredexServiceProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  @Override
  public DatabaseHelper databaseHelper() {
    return databaseHelperProvider.get();
  }

  @Override
  public DataManager dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public RxEventBus eventBus() {
    return rxEventBusProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // build fails fast with IllegalStateException if applicationModule was never set, and the
      // setter rejects null, so the providers never see a missing module.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
