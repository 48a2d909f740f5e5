/*
 * String callback that defers each received value to an executor, wrapping the value and this
 * callback in a StatusNotifier runnable.
 */
package vpn.control;

import java.util.concurrent.Executor;

public class ExecutorStringCallback implements providers.StringCallback {
    public final Executor executor;
    public final providers.StringCallback delegate;

    public ExecutorStringCallback(providers.StringCallback delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onValue(String token) {
        executor.execute(new dispatch.StatusNotifier(this, token));
    }

}
