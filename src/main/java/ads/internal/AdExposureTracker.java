/*
 * Tracks whether one ad unit is exposed and reports each change to a measurement bridge as a begin
 * or end exposure call. Signals arrive through onSignal, which passes their visible flag to
 * setExposed. The flag update and its report both happen under lock, so concurrent signals report
 * transitions one at a time. Repeating the current value reports nothing.
 */
package ads.internal;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzt;

public final class AdExposureTracker implements ExposureListener {
	public final String adUnitId;
	public final Object lock;
	public final Context context;
	public boolean exposed;

	public AdExposureTracker(Context context, String adUnitId) {
		Context appCtx;
		// Keeps the application context when one exists, so the stored context lives as long as
		// the app rather than the caller.
		if (context.getApplicationContext() != null) {
			appCtx = context.getApplicationContext();
		} else {
			appCtx = context;
		}
		this.context = appCtx;
		this.adUnitId = adUnitId;
		exposed = false;
		lock = new Object();
	}

	@Override
	public final void onSignal(ExposureSignal signal) {
		setExposed(signal.visible);
	}

	public final void setExposed(boolean value) {
		com.google.android.gms.internal.ads.MeasurementBridge exposureService = zzt.zzA();
		Context context = this.context;
		// When the bridge is unavailable the call returns before locking and exposed stays
		// unchanged, so a later call can still report the same transition.
		if (!exposureService.isAvailable(context)) {
			return;
		} else {
			synchronized (lock) {
				// Only a real change goes on: calling with true twice sends a single
				// beginAdUnitExposure.
				if (exposed != value) {
					exposed = value;
					// A null or empty id still records the new state but reports nothing.
					if (TextUtils.isEmpty(adUnitId)) {
						return;
					}
					if (exposed) {
						com.google.android.gms.internal.ads.MeasurementBridge bridge = zzt.zzA();
						// isAvailable is checked again here. If it now fails, the state has already
						// changed but nothing is sent.
						if (!bridge.isAvailable(context)) {
							return;
						}
						// callsAsTasks decides between passing a task to callAsTask and a direct call.
						if (com.google.android.gms.internal.ads.MeasurementBridge.callsAsTasks(context)) {
							bridge.callAsTask("beginAdUnitExposure",
									new BeginExposureTask(adUnitId, 0));
						} else {
							bridge.call(context, adUnitId, "beginAdUnitExposure");
						}
					} else {
						com.google.android.gms.internal.ads.MeasurementBridge bridge = zzt.zzA();
						if (!bridge.isAvailable(context)) {
							return;
						}
						if (com.google.android.gms.internal.ads.MeasurementBridge.callsAsTasks(context)) {
							bridge.callAsTask("endAdUnitExposure",
									new EndExposureTask(adUnitId, 0));
						} else {
							bridge.call(context, adUnitId, "endAdUnitExposure");
						}
					}
				}
			}
		}
	}
}
