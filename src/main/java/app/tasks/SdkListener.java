/*
 * Fans VPN events out to the SDK core's state listeners. A ClientStateParcelable becomes
 * onVpnStateChanged with its state, a StateParcelable becomes onError with its payload's error,
 * and any other event is ignored.
 */
package app.tasks;

import callbacks.StateListener;

import com.anchorfree.sdk.SdkCore;

import java.util.ArrayList;

/**
 * Hands each VPN state event to the state listeners added to the SDK core (SdkCore.Aux), and each VPN error event
 * (the service's, forwarded by service.ServiceClient) to their onError.
 */
public final class SdkListener implements Listener {

    @Override
    public void onReceive(Object event) {
        if (event instanceof ClientStateParcelable) {
            for (StateListener listener : listeners()) {
                listener.onVpnStateChanged(((ClientStateParcelable) event).state);
            }
        } else if (event instanceof StateParcelable) {
            for (StateListener listener : listeners()) {
                listener.onError(((StateParcelable) event).payload.error);
            }
        }
    }

    private static ArrayList<StateListener> listeners() {
        // Copies the list while holding its lock, so listeners added or removed while the loop
        // calls out do not disturb the iteration.
        SdkCore sdk = SdkCore.getInstance();
        synchronized (sdk.stateListeners) {
            return new ArrayList<>(sdk.stateListeners);
        }
    }
}
