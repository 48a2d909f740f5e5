package app.service;

import vpn.control.TrafficStats;

import com.anchorfree.vpnsdk.vpnservice.cOC_2;

import java.util.Locale;
import java.util.UUID;

import tracking.ConnectionAttemptId;

public class ConnectionState {

    /**
     * Volatile so that unsynchronized writes, such as those from StateBroadcaster, are seen by
     * other threads.
     */
    public volatile TrafficStats trafficStats;
    public volatile long connectedSince;
    public volatile cOC_2 state;
    public ConnectionAttemptId session;

    public ConnectionState() {
        trafficStats = new TrafficStats(0L, 0L);
        this.connectedSince = 0L;
        state = cOC_2.IDLE;
        // Stays ConnectionAttemptId.NONE until the first resetSession.
        session = ConnectionAttemptId.NONE;
    }

    /**
     * The UUID text has 36 chars. With its 4 dashes removed and upper-cased it gives a 32-char hex
     * token. Traffic counters restart at zero.
     */
    public void resetSession() {
        String sessionToken = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.ENGLISH);
        long sessionStartTimestamp = System.currentTimeMillis();
        session = new ConnectionAttemptId(sessionToken, sessionStartTimestamp);
        trafficStats = new TrafficStats(0L, 0L);
    }

    public synchronized boolean isConnected() {
        return state == cOC_2.CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return state == cOC_2.CONNECTING_VPN
                || state == cOC_2.CONNECTING_PERMISSIONS
                || state == cOC_2.CONNECTING_CREDENTIALS;
    }

    public synchronized cOC_2 getState() {
        return state;
    }
}
