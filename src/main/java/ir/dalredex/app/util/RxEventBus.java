package ir.dalredex.app.util;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The application's event bus, one per application component.
 */
@Singleton
public class RxEventBus {

    @Inject
    public RxEventBus() {
    }
}
