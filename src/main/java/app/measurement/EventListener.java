/*
 * Callback through which a component reports a data error for an app.
 */
package app.measurement;

import android.os.Bundle;

/** Told of an error found in an app's data; it logs the error as an event. */
public interface EventListener {
    void onError(String appId, String name, Bundle params);
}
