package app.tasks;

import callbacks.StateListener;

import com.anchorfree.sdk.comL_2;

import java.util.ArrayList;

/** Hands each VPN state event to the state listeners added to the SDK core (comL_2.Aux). */
public final class SdkListener implements Listener {

    @Override
    public void onReceive(Object event) {
        if (event instanceof ClientStateParcelable) {
            comL_2 sdk = comL_2.aUx();
            ArrayList<StateListener> listeners;
            synchronized (sdk.Aux) {
                listeners = new ArrayList<>(sdk.Aux);
            }
            for (StateListener listener : listeners) {
                listener.onVpnStateChanged(((ClientStateParcelable) event).state);
            }
        }
    }
}
