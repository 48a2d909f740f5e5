package flow;

/** Replaces the VPN SDK's start step after the transport is up: counts the step and moves the service to CONNECTED. */
public class CounterStep implements bolts.Continuation {
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;
    public final util.StepCounter counter;

    public CounterStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, util.StepCounter counter) {
        this.service = service;
        this.counter = counter;
    }

    @Override
    public Object then(bolts.Task task) {
        counter.step();
        service.Aux(com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTED, false);
        return null;
    }
}
