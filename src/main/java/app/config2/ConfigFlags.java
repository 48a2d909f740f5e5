/*
 * Exposes upload limits as longs read from ConfigKeys settings, each passed a null argument.
 * INSTANCE holds one object made when the class loads; ensureLoaded only touches it, which loads
 * the class. getTimestampValue gives the same number as getMaxUploadTimeSpan.
 */
package app.config2;

import app.measurement.ConfigKeys;

/** Upload limits read from the measurement settings. */
public final class ConfigFlags {
    public static final LazySupplier<ConfigFlags> INSTANCE = new InstanceSupplier<>(new ConfigFlags());

    public static void ensureLoaded() {
        INSTANCE.get();
    }

    /** How far from now a bundle's times may lie and still be uploaded. */
    public static long getMaxUploadTimeSpan() {
        return ConfigKeys.MAX_UPLOAD_TIME_SPAN.get(null);
    }

    public long getCountValue() {
        return ConfigKeys.MAX_BUNDLES_PER_UPLOAD.get(null);
    }

    public long getSizeValue() {
        return ConfigKeys.MAX_UPLOAD_BYTES.get(null);
    }

    public long getTimestampValue() {
        return getMaxUploadTimeSpan();
    }
}
