/*
 * Groups the pieces that service code shares: the connection state, a scheduled executor, a VPN
 * session slot and a task completion source created at construction.
 */
package app.service;

import java.util.concurrent.ScheduledExecutorService;

import bolts.TaskCompletionSource;

import com.anchorfree.vpnsdk.vpnservice.VpnSession;

public class ServiceComponents {

    public final ConnectionState connectionState;
    /**
     * Starts null; nothing here assigns it.
     */
    public VpnSession meldeTor;
    public TaskCompletionSource paramsStore;
    public ScheduledExecutorService executor;

    public ServiceComponents(ConnectionState connectionState, ScheduledExecutorService executor) {
        paramsStore = new TaskCompletionSource();
        this.connectionState = connectionState;
        this.executor = executor;
    }
}
