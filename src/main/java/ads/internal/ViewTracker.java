/*
 * Abstract contract for tracking ad views: track or untrack a view's impressions, and start or
 * stop tracking.
 */
package ads.internal;

import android.view.View;

public abstract class ViewTracker {

	public abstract void trackImpression(View adView, com.google.android.gms.internal.ads.ImpressionObject impressionObject, String owner);

	public abstract void untrackView(View adView);

	public abstract void startTracking();

	public abstract void stopTracking();
}
