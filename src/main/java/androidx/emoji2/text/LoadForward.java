/*
 * Runnable that captures a load request and its callback, so the forwarder's executor can later
 * pass both, unchanged, to the delegate's load.
 */
package androidx.emoji2.text;

import app.network.probe.ConvertingCallback;
import app.request.LoadRequest;

import vpn.control.ExecutorForwarder;

/** Forwards a VPN config load to the delegate config loader, on the forwarder's executor. */
public final class LoadForward implements Runnable {
    public final ExecutorForwarder owner;
    public final LoadRequest request;
    public final ConvertingCallback callback;

    public LoadForward(ExecutorForwarder owner, LoadRequest request, ConvertingCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reads delegate when run, not at construction, so it uses whatever delegate the forwarder
        // holds at that moment.
        owner.delegate.load(request, callback);
    }
}
