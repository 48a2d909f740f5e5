/*
 * Pushes connection events to remote listeners kept in RemoteCallbackLists: traffic counters,
 * state changes, plain messages, and errors wrapped as state messages. Each broadcast method runs
 * the begin, iterate and finish cycle of its list, logging a RemoteException from one listener and
 * going on to the next. Every method is synchronized on the broadcaster, so two broadcasts never
 * overlap on the state list that broadcastState and broadcastStartParams share. broadcastTraffic
 * also records the latest counters in the shared ConnectionState.
 */
package app.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import logging.EventLogger;

import vpn.control.StateMessage;
import vpn.control.TrafficStats;

import com.anchorfree.vpnsdk.vpnservice.RemoteStateListener;
import com.anchorfree.vpnsdk.vpnservice.RemoteErrorListener;
import com.anchorfree.vpnsdk.vpnservice.RemoteMessageListener;
import com.anchorfree.vpnsdk.vpnservice.RemoteTrafficListener;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import errors.VpnConnection;

public class StateBroadcaster {

    public final ConnectionState connectionState;
    public final EventLogger logger;

    /**
     * RemoteCallbackList drops listeners whose process has died, so each beginBroadcast count
     * covers only live ones.
     */
    public final RemoteCallbackList<RemoteTrafficListener> trafficCallbacks = new RemoteCallbackList<RemoteTrafficListener>();
    public final RemoteCallbackList<RemoteStateListener> stateCallbacks = new RemoteCallbackList<RemoteStateListener>();
    public final RemoteCallbackList<RemoteMessageListener> messageCallbacks = new RemoteCallbackList<RemoteMessageListener>();
    public final RemoteCallbackList<RemoteErrorListener> errorCallbacks = new RemoteCallbackList<RemoteErrorListener>();

    public StateBroadcaster(EventLogger logger, ConnectionState connectionState) {
        this.logger = logger;
        this.connectionState = connectionState;
    }

    public synchronized void broadcastTraffic(long inBytes, long outBytes) {
        // Stored before listeners are called, so readers of the shared state see the same numbers
        // the listeners get.
        connectionState.trafficStats = new TrafficStats(inBytes, outBytes);
        int callbacks = trafficCallbacks.beginBroadcast();
        for (int i = 0; i < callbacks; i++) {
            try {
                trafficCallbacks.getBroadcastItem(i).cOP(inBytes, outBytes);
            } catch (RemoteException e) {
                logger.error(e, "");
            }
        }
        // finishBroadcast must follow every beginBroadcast, or the next beginBroadcast on this
        // list throws IllegalStateException.
        trafficCallbacks.finishBroadcast();
    }

    public synchronized void broadcastStartParams(VpnConnection params) {
        int n2 = stateCallbacks.beginBroadcast();
        for (int i = 0; i < n2; ++i) {
            try {
                // A new StateMessage wrapping the error is built for each listener.
                stateCallbacks.getBroadcastItem(i).com8(new StateMessage(params));
            } catch (RemoteException e) {
                logger.error(e, "");
            }
        }
        stateCallbacks.finishBroadcast();
    }

    public synchronized void broadcastMessage(String message) {
        int beginBroadcast = messageCallbacks.beginBroadcast();
        for (int i = 0; i < beginBroadcast; ++i) {
            try {
                messageCallbacks.getBroadcastItem(i).COX(message);
            } catch (RemoteException e) {
                logger.error(e, "");
            }
        }
        messageCallbacks.finishBroadcast();
    }

    public synchronized void broadcastState(VpnState vpnState) {
        int n2 = stateCallbacks.beginBroadcast();
        for (int i = 0; i < n2; ++i) {
            try {
                // Listeners get the VpnState passed in; this method does not update
                // connectionState.state.
                stateCallbacks.getBroadcastItem(i).PrN(vpnState);
            } catch (RemoteException e) {
                logger.error(e, "");
            }
        }
        stateCallbacks.finishBroadcast();
    }

}
