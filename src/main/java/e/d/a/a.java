package e.d.a;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import k.a.a.x.h_2;

/**
 * Static class to register {@link b_2} with {@link h_2} only once and in a thread safe manner.
 */
public final class a {

    public static final AtomicBoolean a = new AtomicBoolean();

    /**
     * Assign the {@link b_2} to {@link h_2} in a thread safe manner.
     * @param application used to load resource from assets
     */
    public static void a(Application application) {
        // getAndSet lets only the first caller build and register the initializer, even under
        // concurrent calls; every later call does nothing.
        if (!a.getAndSet(true)) {
            b_2 initializer = new b_2(application, "org/threeten/bp/TZDB.dat");
            if (h_2.a.get()) {
                throw new IllegalStateException("Already initialized");
            }
            // compareAndSet fails if any initializer, a default included, is already present, so
            // this one never replaces it.
            if (!h_2.b.compareAndSet(null, initializer)) {
                throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
            }
        }
    }
}
