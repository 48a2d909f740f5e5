package u0;

/** Stand-in (nothing here calls it) for the VPN SDK's remote call run on the VPN service. */
public class COR_2 implements Runnable {
    public COR_2(com.anchorfree.vpnsdk.vpnservice.AFVpnService service, r0.AUK_2 apply) {
    }

    @Override
    public void run() {
    }
}
