package vpn.control;

import com.anchorfree.vpnsdk.vpnservice.StartVPNServiceShadowActivity;

import java.util.concurrent.Callable;

/**
 * Holds no state, so one shared instance serves every caller. call always returns null.
 */
public final class ShadowActivityWaiter implements Callable {
    public static final ShadowActivityWaiter INSTANCE = new ShadowActivityWaiter();

    @Override
    public final Object call() {
        // The completion source is only read; its value is not used
        bolts.TaskCompletionSource<Void> source = StartVPNServiceShadowActivity.NUT;
        return null;
    }
}
