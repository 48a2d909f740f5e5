package app.measurement;

import app.config2.ConfigFlags;

/**
 * Singleton that reads the size value from ConfigFlags on every call, never caching it.
 */
public final class SizeValueSupplier implements ValueSupplier {
    public static final SizeValueSupplier INSTANCE;

    @Override
    public final Object getValue() {
        // Touches Flags so that its static initializer has run.
        Flag<Long> flag = ConfigKeys.MAX_UPLOAD_TIME_SPAN;
        return ConfigFlags.INSTANCE.get().getSizeValue();
    }

    static {
        INSTANCE = new SizeValueSupplier();
    }
}
