package ir.dalredex.app.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * This {@link Qualifier} annotation marks the application context.
 * It is used to avoid collision with {@link ActivityContext} context.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationContext {
}
