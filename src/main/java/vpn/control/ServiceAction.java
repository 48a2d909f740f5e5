/*
 * Runnable whose selector picks one of two service actions: 0 runs a SourceCallable over the
 * service's nuY store in the background and chains a ContinuationTask on success, and any other
 * value activates the provider held under cOB1 at most once.
 */
package vpn.control;

import com.anchorfree.vpnsdk.vpnservice.AFVpnService;

import java.util.Objects;

import app.tasks.ContinuationTask;

public final class ServiceAction implements Runnable {

    public final int selector;
    public final AFVpnService service;

    @Override
    public final void run() {
        switch (this.selector) {
            case 0: {
                app.service.StartParamsStore controller = this.service.nuY;
                // Fails here with a NullPointerException rather than later inside the background
                // task.
                Objects.requireNonNull(controller);
                bolts.Task task = bolts.Task.callInBackground(new app.vpn.async.SourceCallable(controller));
                ContinuationTask continuation = new ContinuationTask(this.service);
                task.onSuccessTask(continuation);
                return;
            }
            default: {
                providers.ActivatableProvider provider = this.service.cOB1.COm8;
                // Activate the provider only once
                if (provider != null && !provider.activated.get()) {
                    // Double-checked flag: the unlocked check skips the lock once activated, and
                    // the recheck inside the lock keeps two racing threads from both registering
                    // the provider.
                    synchronized (provider.activated) {
                        if (!provider.activated.get()) {
                            provider.activated.set(true);
                            provider.registry.register(provider);
                            provider.host.activeProvider = provider;
                        }
                    }
                }
                return;
            }
        }
    }

    public ServiceAction(AFVpnService aFVpnService, int i) {
        this.selector = i;
        this.service = aFVpnService;
    }
}
