package ir.dalredex.app.injection.component;

import dagger.Component;

import ir.dalredex.app.injection.ConfigPersistent;
import ir.dalredex.app.injection.module.ActivityModule;

/**
 * A dagger component that will live during the lifecycle of an Activity or Fragment but it won't
 * be destroyed during configuration changes.
 * Use the {@link ConfigPersistent} scope to annotate dependencies that need to survive
 * through configuration changes (for example Presenters).
 */
@ConfigPersistent
@Component(dependencies = ApplicationComponent.class)
public interface ConfigPersistentComponent {

    /**
     * Each call builds a new ActivityComponent from the given module. All of them share this
     * component's parent.
     */
    ActivityComponent activityComponent(ActivityModule activityModule);
}
