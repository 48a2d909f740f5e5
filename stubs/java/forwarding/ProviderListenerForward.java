package forwarding;

/** Replaces the VPN SDK's forwarder of the captive portal checker to the delegate config loader. */
public class ProviderListenerForward implements Runnable {
    public final vpn.control.ExecutorForwarder owner;
    public final app.captive.CaptivePortalChecker checker;

    public ProviderListenerForward(vpn.control.ExecutorForwarder owner, app.captive.CaptivePortalChecker checker) {
        this.owner = owner;
        this.checker = checker;
    }

    @Override
    public void run() {
        owner.delegate.setProviderListener(checker);
    }
}
