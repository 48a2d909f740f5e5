package app.tasks;

import bolts.Continuation;
import bolts.Task;

import errors.VpnConnection;

public final class ServiceCallback implements Continuation {

    public final int mode;
    public final callbacks.ServiceCallback sink;

    @Override
    public final Object then(final Task task) {
        // Mode 0 calls sink.onComplete() without looking at the task. Every other mode inspects the task
        // first.
        switch (this.mode) {
            case 0:
                this.sink.onComplete();
                return null;
            default: {
                callbacks.ServiceCallback handler = this.sink;
                // Forward the result only when the task carries an error
                if (task.isFaulted()) {
                    handler.onError(VpnConnection.cast(task.getError()));
                }
                return null;
            }
        }
    }

    /**
     * The second argument becomes mode. 0 selects the unconditional call.
     */
    public ServiceCallback(final callbacks.ServiceCallback handler, final int kind) {
        this.mode = kind;
        this.sink = handler;
    }
}
