/*
 * Event listener decorator that queues each event on an executor rather than handling it on the
 * calling thread; completion goes to the delegate through a method reference, while other events
 * are wrapped with this listener in notifier runnables.
 */
package vpn.control;

import android.os.Parcelable;

import java.util.concurrent.Executor;

import exceptions.VpnStatus;

public class ExecutorVpnEventListener implements VpnEventListener {

    public final Executor executor;
    public final VpnEventListener delegate;

    public ExecutorVpnEventListener(VpnEventListener delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onParcelable(Parcelable parcelable) {
        executor.execute(new dispatch.ParcelableNotifier(this, parcelable));
    }

    @Override
    public void onComplete() {
        executor.execute(delegate::onComplete);
    }

    @Override
    public void onTrafficUpdate(long in, long out) {
        executor.execute(new dispatch.TrafficNotifier(this, in, out));
    }

    @Override
    public void onStatus(VpnStatus status) {
        executor.execute(new dispatch.StatusNotifier(this, status));
    }
}
