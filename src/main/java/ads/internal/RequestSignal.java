/*
 * Bundle-typed signal holding the BundleSignalSupplier it comes from, and nothing else.
 */
package ads.internal;

import android.os.Bundle;

/**
 * The Bundle signal of a BundleSignalSupplier whose request has entries.
 */
public final class RequestSignal implements SignalData<Bundle> {

    public final BundleSignalSupplier supplier;

    public RequestSignal(BundleSignalSupplier supplier) {
        this.supplier = supplier;
    }
}
