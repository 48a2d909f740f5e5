/*
 * Continuation whose behaviour is picked by a step index: step 0 returns the service's current
 * start state, and any other value moves the service to CONNECTING_CREDENTIALS and yields null.
 */
package vpn.control;

public final class ConnectingStep implements bolts.Continuation {
    public final int step;

    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service;

    @Override
    public final Object then(bolts.Task task) {
        switch (this.step) {
            case 0:
                return this.service.startState.getState();
            default:
                this.service.Aux(com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTING_CREDENTIALS, false);
                return null;
        }
    }

    public ConnectingStep(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, int i) {
        this.step = i;
        this.service = service;
    }
}
