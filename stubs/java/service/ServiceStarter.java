package service;

/** Replaces the VPN SDK's VPN service starter: context and service settings. */
public class ServiceStarter {
    public final android.content.Context context;
    public final com.anchorfree.sdk.VpnServiceSettings settings;

    public ServiceStarter(android.content.Context context, com.anchorfree.sdk.VpnServiceSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
