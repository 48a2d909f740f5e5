/*
 * Config loader wrapper that queues every call on an executor instead of running it on the
 * caller's thread; each method packs this forwarder and its arguments into a runnable, so the work
 * runs wherever and whenever the executor decides.
 */
package vpn.control;

import java.util.concurrent.Executor;

public class ExecutorForwarder implements app.config.vpn.ConfigLoader {

    public final Executor executor;
    public final app.config.vpn.ConfigLoader delegate;

    public ExecutorForwarder(Executor executor, app.config.vpn.ConfigLoader delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void setProviderListener(app.captive.CaptivePortalChecker vpnProviderListener) {
        executor.execute(new forwarding.ProviderListenerForward(this, vpnProviderListener));
    }

    @Override
    public void setReconnectHandler(com.anchorfree.vpnsdk.reconnect.ReconnectionHandler prediction) {
        executor.execute(new forwarding.ReconnectHandlerForward(this, prediction));
    }

    @Override
    public void load(app.request.LoadRequest configParams, app.network.probe.ConvertingCallback serviceCallback) {
        executor.execute(new androidx.emoji2.text.LoadForward(this, configParams, serviceCallback));
    }
}
