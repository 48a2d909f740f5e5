/*
 * Holds the service's shared connection status: the VpnState, traffic counters, connection start
 * time and the current attempt id. Fields are public and mostly volatile so other threads can read
 * and replace them directly, while the state queries are synchronized. resetSession starts a fresh
 * attempt with zeroed traffic but leaves state and connectedSince as they are.
 */
package app.service;

import vpn.control.TrafficStats;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

import java.util.Locale;
import java.util.UUID;

import tracking.ConnectionAttemptId;

public class ConnectionState {

    public volatile TrafficStats trafficStats;
    public volatile long connectedSince;
    public volatile VpnState state;
    public ConnectionAttemptId session;

    public ConnectionState() {
        trafficStats = new TrafficStats(0L, 0L);
        this.connectedSince = 0L;
        state = VpnState.IDLE;
        session = ConnectionAttemptId.NONE;
    }

    public void resetSession() {
        // A random UUID stripped of dashes gives a 32-character hex token; the English locale
        // keeps the upper-casing the same on every device.
        String sessionToken = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.ENGLISH);
        long sessionStartTimestamp = System.currentTimeMillis();
        session = new ConnectionAttemptId(sessionToken, sessionStartTimestamp);
        trafficStats = new TrafficStats(0L, 0L);
    }

    public synchronized boolean isConnected() {
        return state == VpnState.CONNECTED;
    }

    /**
     * Any of the three CONNECTING_ states counts; CONNECTED and IDLE do not.
     */
    public synchronized boolean isConnecting() {
        return state == VpnState.CONNECTING_VPN
                || state == VpnState.CONNECTING_PERMISSIONS
                || state == VpnState.CONNECTING_CREDENTIALS;
    }

    public synchronized VpnState getState() {
        return state;
    }
}
