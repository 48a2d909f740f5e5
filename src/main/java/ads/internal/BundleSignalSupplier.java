/*
 * Supplies request signals as an already completed result: a RequestSignal built from this
 * supplier when the request has non-empty aux data, otherwise null.
 */
package ads.internal;

import android.os.Bundle;

public final class BundleSignalSupplier implements SignalSource<SignalData<Bundle>> {

	public final com.google.android.gms.internal.ads.wi request;

	public BundleSignalSupplier(com.google.android.gms.internal.ads.wi request) {
		this.request = request;
	}

	@Override
	public final AsyncResult<SignalData<Bundle>> getSignals() {
		RequestSignal signal;
		// A null request, null aux or empty aux all yield null.
		if (request != null && request.aux != null && !request.aux.isEmpty()) {
			signal = new RequestSignal(this);
		} else {
			signal = null;
		}

		return com.google.android.gms.internal.ads.AsyncResults.immediate(signal);
	}
}
