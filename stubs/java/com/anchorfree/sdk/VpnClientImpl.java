package com.anchorfree.sdk;

import app.tasks.ClientFactory;

import com.anchorfree.partner.api.ClientInfo;

/**
 * Replaces the VPN SDK's client implementation, made from the client info and the SDK config: its partner
 * API client comes from app.tasks.ClientFactory.
 */
public class VpnClientImpl extends VpnClient {

    public final ClientInfo clientInfo;
    public final UnifiedSDKConfig config;
    private final PartnerApiClient backend;
    private final SdkVpnController controller;
    /** The same VPN controller (the name the network callback ClientNetworkCallback starts it by). */
    public final SdkVpnController Aux;

    public VpnClientImpl(ClientInfo clientInfo, UnifiedSDKConfig config) {
        this.clientInfo = clientInfo;
        this.config = config;
        String base = clientInfo.getBaseUrl();
        String fallback = clientInfo.getUrls().size() > 1 ? clientInfo.getUrls().get(1) : base;
        this.backend = (PartnerApiClient) ClientFactory.createClient(SdkCore.getInstance().context, clientInfo, base, fallback, null, SdkCore.UI_EXECUTOR);
        this.controller = new SdkVpnController(backend);
        this.Aux = controller;
        listen();
        watchNetwork();
    }

    /**
     * Registers the client's network callback (ClientNetworkCallback): a network that comes back while the VPN waits for
     * one restarts the session with the reason "a_network" (app.vpn.async.SuspendTask kind 7).
     */
    private void watchNetwork() {
        android.net.ConnectivityManager connectivity = SdkCore.getInstance().context.getSystemService(
                android.net.ConnectivityManager.class);
        if (connectivity != null) {
            connectivity.registerDefaultNetworkCallback(new ClientNetworkCallback(this));
        }
    }

    /**
     * Registers the client's listeners of the SDK events (app.tasks.RemoteConfigCallback): a changed config of
     * the carrier refreshes its stored remote config (kind 1), and a changed bypass list ("bpl") restarts the
     * last session through the controller (kind 0). Without the SDK's event registry nothing is registered.
     */
    private void listen() {
        di.DependencyRegistry registry = di.DependencyRegistry.getInstance();
        EventListenerRegistry events = registry.get(EventListenerRegistry.class, null);
        if (events == null) {
            return;
        }
        java.util.Map<String, Object> extras = new java.util.HashMap<>();
        extras.put("client", clientInfo);
        RemoteConfigLoader loader = registry.get(RemoteConfigLoader.class, extras);
        if (loader != null) {
            events.aux(new app.tasks.RemoteConfigCallback(this, clientInfo, loader));
        }
        if (controller.AuN != null) {
            events.aux(new app.tasks.RemoteConfigCallback(controller, clientInfo, controller.AuN));
        }
    }

    @Override
    public SdkVpnController controller() {
        return controller;
    }

    @Override
    public PartnerApiClient getBackend() {
        return backend;
    }

    /**
     * The client's listener of the SDK events (app.tasks.RemoteConfigCallback kind 1): a changed config of the
     * client's carrier refreshes the carrier's stored remote config through loader, unless it is still fresh.
     */
    public static void aUx(VpnClientImpl client, ClientInfo clientInfo, RemoteConfigLoader loader, Object event) {
        if (event instanceof app.tasks.CarrierConfigEvent
                && clientInfo.getCarrierId().equals(((app.tasks.CarrierConfigEvent) event).carrierId)) {
            loader.load(RemoteConfigRepository.CACHE_TIME);
        }
    }

    /**
     * The maker of the probe details of a connected session (app.vpn.async.TaskDispatcher kind 9 reads them
     * from the start's result).
     */
    public static class AUZ {
    }
}
