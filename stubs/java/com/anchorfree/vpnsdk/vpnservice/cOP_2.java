package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's VPN service core: the start state, the start params store, the start steps and the service they run in. */
public class cOP_2 {
    public final logging.EventLogger NUT = new logging.EventLogger("VpnServiceCore");
    public final StartState nuY = new StartState();
    public Object CoM9;
    public bolts.CancellationTokenSource startResult;
    public final transport.VpnTransport pRn = new transport.VpnTransport();
    public Object stopResult;
    public final app.service.StartParamsStore cOm6;
    public final Switch pRN = new Switch();
    public final Switch PRN = new Switch();
    public AFVpnService Com5;
    public final coV_2 NuU = new coV_2();
    public final ParamsSink cOm2 = new ParamsSink();
    public final ParamsSink COm2 = new ParamsSink();
    public final java.util.concurrent.Executor NUL = bolts.Task.BACKGROUND_EXECUTOR;

    public cOP_2(AFVpnService service) {
        this.Com5 = service;
        this.cOm6 = new app.service.StartParamsStore(service);
    }

    public void AuN(bolts.CancellationTokenSource result) {
        startResult = result;
    }

    /** Sets the VPN state; force tells the listeners even when it is unchanged. */
    public void Aux(cOC_2 state, boolean force) {
        com.anchorfree.sdk.comL_2 sdk = com.anchorfree.sdk.comL_2.aUx();
        if (force || sdk.state() != state) {
            sdk.setState(state);
        }
    }

    /** Stops the VPN for reason after error and tells callback. */
    public void AUK(String reason, callbacks.ServiceCallback callback, errors.VpnConnection error, boolean force) {
        NUT.error(error, "stop: " + reason);
        Aux(cOC_2.IDLE, force);
        callback.onComplete();
    }

    public void aUM(Object result) {
        stopResult = result;
    }

    /** Whether a start is running or done, and the token of the current start. */
    public static class StartState {
        private boolean starting;
        private boolean started;
        public tracking.ConnectionAttemptId startToken = tracking.ConnectionAttemptId.NONE;

        /** The VPN state. */
        public cOC_2 getState() {
            return com.anchorfree.sdk.comL_2.aUx().state();
        }

        public boolean isStarting() {
            return starting;
        }

        public boolean isStarted() {
            return started;
        }

        public void markStarted() {
            started = true;
        }

        /** The start chain ended: a new start may run unless this one left the VPN started. */
        public void finishStart() {
            starting = false;
        }

        public void markStarting() {
            starting = true;
            startToken = new tracking.ConnectionAttemptId(java.util.UUID.randomUUID().toString(), System.currentTimeMillis());
        }
    }

    /** A part of the service that a restart may keep. */
    public static class Switch {
        public boolean enabled = true;
    }

    /** Takes the start params and the start extras in turn; CoY tells that no reconnect is scheduled. */
    public static class ParamsSink {
        public boolean CoY;
        public final java.util.List<Object> received = new java.util.ArrayList<>();

        public void coU(params.StartParams params) {
            received.add(params);
        }

        public void COZ(android.os.Bundle extras) {
            received.add(extras);
        }
    }
}
