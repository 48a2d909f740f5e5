package com.anchorfree.sdk;

/** Replaces the VPN SDK's scheduler holder; aux is the client of the VPN service (starts go through it). */
public class SchedulerHolder {
    public final dispatch.TaskScheduler scheduler;
    public final service.ServiceClient aux =
            new service.ServiceClient(bolts.Task.BACKGROUND_EXECUTOR, bolts.Task.UI_THREAD_EXECUTOR);

    /** Ends with the current VPN state. */
    public bolts.Task<com.anchorfree.vpnsdk.vpnservice.VpnState> aUx() {
        return SdkCore.getInstance().AuN.aUx();
    }

    public SchedulerHolder(dispatch.TaskScheduler scheduler) {
        this.scheduler = scheduler;
        aux.bindOnDemand(scheduler.context);
    }
}
