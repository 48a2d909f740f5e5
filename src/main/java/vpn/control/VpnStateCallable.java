/*
 * Callable whose selector picks what to read from the binder's service: 0 queries its transport
 * hub, 1 logs a start message and returns cOB1.coM8, 2 calls AUK, and any other value returns
 * PRn.Aux.
 */
package vpn.control;

import com.anchorfree.vpnsdk.vpnservice.AFVpnService;

import java.util.concurrent.Callable;

public final class VpnStateCallable implements Callable {
    public final int selector;
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder owner;

    @Override
    public final Object call() {
        switch (this.selector) {
            case 0:
                return this.owner.nuY.transportHub.auX();
            case 1: {
                AFVpnService service = this.owner.nuY;
                service.logger.aux(null, "Start on VPN always on onCreate");
                return service.cOB1.coM8;
            }
            case 2:
                return this.owner.nuY.AUK();
            default:
                return this.owner.nuY.PRn.Aux;
        }
    }

    public VpnStateCallable(com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder owner, int i) {
        this.selector = i;
        this.owner = owner;
    }
}
