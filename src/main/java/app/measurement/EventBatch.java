/*
 * Holds the hub of an AppDataController and asks the package manager whether the referrer service
 * can be resolved before any binding is tried.
 */
package app.measurement;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.android.gms.measurement.internal.MeasurementHub;

import java.util.List;

/** Reports the install referrer once on first open, through the Play Store's referrer service when it is there. */
public final class EventBatch {
    public final MeasurementHub owner;

    public EventBatch(AppDataController controller) {
        this.owner = controller.hub;
    }

    /** Whether the Play Store's referrer service can be bound. */
    public boolean isReferrerServiceAvailable() {
        PackageManager packageManager = owner.context.getPackageManager();
        // A missing package manager counts as no service rather than as an error.
        if (packageManager == null) {
            return false;
        }
        // The intent is pinned to the com.android.vending package, so only that app's service can
        // match. One or more matches means the service can be bound.
        List<ResolveInfo> services = packageManager.queryIntentServices(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage("com.android.vending"), 0);
        return services != null && !services.isEmpty();
    }
}
