/*
 * Bundles one of two remote-config reactions into a single Listener, and the constructor used
 * picks the reaction. Kind 0 waits for a carrier config event that matches the client's carrier id
 * and has key "bpl". It then runs a config step, a connect step and a dispatch back to the
 * controller as one chained task. Kind 1 delegates every received object.
 */
package app.tasks;

import app.vpn.async.ConnectTask;
import app.vpn.async.TaskDispatcher;

import bolts.Task;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.RemoteConfigLoader;

import java.util.Objects;

public final class RemoteConfigCallback implements Listener {
    // selects which of the two constructor forms is in use
    public final int kind;
    public final Object target;
    public final ClientInfo info;
    public final Object payload;

    public RemoteConfigCallback(com.anchorfree.sdk.SdkVpnController source, ClientInfo clientInfo, com.anchorfree.sdk.ConfigStore config) {
        this.kind = 0;
        this.target = source;
        this.info = clientInfo;
        this.payload = config;
    }

    public RemoteConfigCallback(com.anchorfree.sdk.VpnClientImpl handler, ClientInfo clientInfo, RemoteConfigLoader remoteConfigLoader) {
        this.kind = 1;
        this.target = handler;
        this.info = clientInfo;
        this.payload = remoteConfigLoader;
    }

    @Override
    public final void onReceive(Object obj) {
        switch (this.kind) {
            case 0: {
                com.anchorfree.sdk.SdkVpnController source = (com.anchorfree.sdk.SdkVpnController)this.target;
                ClientInfo clientInfo = this.info;
                com.anchorfree.sdk.ConfigStore config = (com.anchorfree.sdk.ConfigStore)this.payload;
                // Fails fast when the controller is null, even before the event type is checked.
                Objects.requireNonNull(source);
                if (obj instanceof CarrierConfigEvent) {
                    CarrierConfigEvent event = (CarrierConfigEvent)obj;
                    // Any other event type, carrier or key is ignored; a null carrierId on the
                    // event throws here.
                    if (event.carrierId.equals(clientInfo.getCarrierId()) && "bpl".equals(event.key)) {
                        // The first step runs on the config's executor, and each continuation runs
                        // once the task before it completes, ending with TaskDispatcher on the
                        // controller.
                        Task.call(new ConfigCallable(config, 3), config.executor).continueWithTask(new ConnectTask(clientInfo, config)).continueWith(new TaskDispatcher(source));
                    }
                }
                return;
            }
            // Kind 1 hands the event, with its handler, client info and loader, to VpnClientImpl.aUx.
            default: {
                com.anchorfree.sdk.VpnClientImpl.aUx((com.anchorfree.sdk.VpnClientImpl)this.target, this.info, (RemoteConfigLoader)this.payload, obj);
                return;
            }
        }
    }
}
