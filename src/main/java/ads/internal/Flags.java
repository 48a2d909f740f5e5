/*
 * Defines the ads flags with their keys and defaults, read through FlagStore.
 */
package ads.internal;

/**
 * Flags of the ads internals.
 */
public final class Flags {

    /**
     * Off unless set, so delayed signals stay disabled by default.
     */
    public static final com.google.android.gms.internal.ads.AdFlag<Boolean> DELAYED_SIGNAL_ENABLED =
            com.google.android.gms.internal.ads.AdFlag.define("gads:delayed_signal:enabled", false);

    /**
     * Delay for delayed signals in milliseconds, 5000 unless set.
     */
    public static final com.google.android.gms.internal.ads.AdFlag<Long> DELAYED_SIGNAL_DELAY_MS =
            com.google.android.gms.internal.ads.AdFlag.define("gads:delayed_signal:delay_ms", 5000L);

    /**
     * Defaults to true; like trackResponseStats, it stays on unless a store entry overrides it.
     */
    public static final com.google.android.gms.internal.ads.AdFlag<Boolean> usePrimaryId =
            com.google.android.gms.internal.ads.AdFlag.define("gads:request:use_primary_id", true);

    public static final com.google.android.gms.internal.ads.AdFlag<Boolean> trackResponseStats =
            com.google.android.gms.internal.ads.AdFlag.define("gads:response_stats:enabled", true);
}
