package ads.internal;

/**
 * Flags of the delayed signal dispatch.
 */
public final class Flags {

    public static final com.google.android.gms.internal.ads.y_2<Boolean> DELAYED_SIGNAL_ENABLED =
            com.google.android.gms.internal.ads.y_2.Aux("gads:delayed_signal:enabled", false);

    public static final com.google.android.gms.internal.ads.y_2<Long> DELAYED_SIGNAL_DELAY_MS =
            com.google.android.gms.internal.ads.y_2.Aux("gads:delayed_signal:delay_ms", 5000L);
}
