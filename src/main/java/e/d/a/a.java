package e.d.a;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import org.threeten.bp.zone.ZoneRulesInitializer;

/**
 * Static class to register {@link b_2} with {@link ZoneRulesInitializer} only once and in a thread safe manner.
 */
public final class a {

    public static final AtomicBoolean a = new AtomicBoolean();

    /**
     * Assign the {@link b_2} to {@link ZoneRulesInitializer} in a thread safe manner.
     * @param application used to load resource from assets
     */
    public static void a(Application application) {
        // getAndSet lets only the first caller build and register the initializer, even under
        // concurrent calls; every later call does nothing.
        if (!a.getAndSet(true)) {
            b_2 initializer = new b_2(application, "org/threeten/bp/TZDB.dat");
            ZoneRulesInitializer.setInitializer(initializer);
        }
    }
}
