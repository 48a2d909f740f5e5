/*
 * Returns the timestamp value from the shared ConfigFlags instance. The static initializer creates
 * the single INSTANCE, and getValue asks the config again on each call.
 */
package app.measurement;

import app.config2.ConfigFlags;

public final class TimestampValueSupplier implements ValueSupplier {
    public static final TimestampValueSupplier INSTANCE;

    @Override
    public final Object getValue() {
        // Touches Flags so that its static initializer has run.
        Flag<Long> flag = ConfigKeys.MAX_UPLOAD_TIME_SPAN;
        return ConfigFlags.INSTANCE.get().getTimestampValue();
    }

    static {
        INSTANCE = new TimestampValueSupplier();
    }
}
