/*
 * Connects cache events to an ad web view service: a string result goes with the service's context
 * and version to zzcb, and cache readiness calls the service's zzK. Errors are dropped.
 */
package ads.internal;

import com.google.android.gms.ads.internal.util.zzcb;

public final class JsCacheRunner implements ResultCallback, CacheReadyListener {

	public final com.google.android.gms.internal.ads.AdWebViewService service;

	public JsCacheRunner(com.google.android.gms.internal.ads.AdWebViewService service, int variant) {
		// Every variant stores the service the same way.
		if (variant != 1) {
			if (variant != 2) {
				this.service = service;
				return;
			}
			this.service = service;
			return;
		}
		this.service = service;
	}

	@Override
	public void onResult(Object result) {
		String content = (String) result;
		new zzcb(
				service.getContext(),
				service.zzt().version,
				content
		).zzc();
	}

	@Override
	public void onError(Throwable error) {
	}

	@Override
	public void onCacheReady() {
		service.zzK();
	}
}
