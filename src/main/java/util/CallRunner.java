/*
 * Wraps a Callable between Binder.clearCallingIdentity and restoreCallingIdentity; the identity is
 * restored in finally, even when the call throws.
 */
package util;

import android.os.Binder;

import java.util.concurrent.Callable;

/** Runs a call under the app's own identity, so a provider query is not made as the calling process. */
public final class CallRunner {
    private CallRunner() {
    }

    public static Object run(Callable<?> call) {
        long identity = Binder.clearCallingIdentity();
        try {
            return call.call();
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged, while checked ones come back wrapped in
            // IllegalStateException.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
    }
}
