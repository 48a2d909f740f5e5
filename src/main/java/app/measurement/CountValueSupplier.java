package app.measurement;

import app.config2.ConfigFlags;

/**
 * Singleton that reads the count value from CountFlags on every call, never caching it.
 */
public final class CountValueSupplier implements ValueSupplier {
    public static final CountValueSupplier INSTANCE;

    @Override
    public final Object getValue() {
        // Touches Flags so that its static initializer has run.
        Flag<Long> flag = ConfigKeys.MAX_UPLOAD_TIME_SPAN;
        return ConfigFlags.INSTANCE.get().getCountValue();
    }

    static {
        INSTANCE = new CountValueSupplier();
    }
}
