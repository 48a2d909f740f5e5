package app.service;

import java.util.concurrent.ScheduledExecutorService;

import k.coU_2;

import session.VpnSession;

public class ServiceComponents {

    public final ConnectionState connectionState;
    public VpnSession meldeTor;
    public coU_2 paramsStore;
    public ScheduledExecutorService executor;

    public ServiceComponents(ConnectionState connectionState, ScheduledExecutorService executor) {
        // Each instance gets its own paramsStore. Only connectionState is final; the other fields
        // may be reassigned.
        paramsStore = new coU_2();
        this.connectionState = connectionState;
        this.executor = executor;
    }
}
