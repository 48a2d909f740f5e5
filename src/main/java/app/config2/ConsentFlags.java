/*
 * Reads two boolean measurement consent flags from a content uri built for the measurement
 * package. Both flags are created once, with true, in the static initializer. Each getter returns
 * its flag's current value, while isEnabled is fixed at true.
 */
package app.config2;

public final class ConsentFlags implements ConsentConfig {
    public static final ConfigFlag<Boolean> gmpAppIdWorkerThreadFixflag;
    public static final ConfigFlag<Boolean> suppressFirstPartyInstallFlag;

    static {
        // Both flags come from one factory, so both read from the same uri.
        FlagFactory factory = new FlagFactory(ConfigUris.contentUriFor("com.google.android.gms.measurement"));
        suppressFirstPartyInstallFlag = factory.createFlag("measurement.client.consent.suppress_1p_in_ga4f_install", true);
        gmpAppIdWorkerThreadFixflag = factory.createFlag("measurement.client.consent.gmpappid_worker_thread_fix", true);
    }

    @Override
    public final boolean gmpAppIdWorkerThreadFix() {
        return this.gmpAppIdWorkerThreadFixflag.get().booleanValue();
    }

    @Override
    public final boolean isEnabled() {
        // Always true and not backed by any flag.
        return true;
    }

    @Override
    public final boolean suppressFirstPartyInstall() {
        return suppressFirstPartyInstallFlag.get().booleanValue();
    }
}
