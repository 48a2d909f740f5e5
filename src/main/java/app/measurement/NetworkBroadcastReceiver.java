/*
 * Broadcast receiver that moves every connectivity broadcast onto the worker and reschedules
 * uploads only when the connected state flips.
 */
package app.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Waits for the network while uploads have none; a change of connectivity reschedules the upload. */
public final class NetworkBroadcastReceiver extends BroadcastReceiver {
    public final AppDataController controller;
    public boolean registered;
    public boolean networkConnected;

    public NetworkBroadcastReceiver(AppDataController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read on the worker rather than from the intent, so networkConnected only
        // changes there. Repeated broadcasts with no change do nothing.
        controller.getScheduler().runOnWorker(() -> {
            boolean connected = controller.networkState.isConnected();
            if (networkConnected != connected) {
                networkConnected = connected;
                controller.scheduleUpload();
            }
        });
    }

    public void unregister() {
        controller.getScheduler().checkOnWorker();
        // Clearing registered first makes a second call a no-op instead of unregistering a
        // receiver that is no longer registered.
        if (registered) {
            registered = false;
            controller.hub.context.unregisterReceiver(this);
        }
    }
}
