/*
 * Runs the two steps of bringing a connection up as bolts Tasks. connect wraps a
 * CredentialsCallable and runs it on the background executor, so the task ends with the
 * ConnectionResult or with the exception the callable throws. start runs the captive portal check
 * against the stored context and session factory and turns its success or error callback into a
 * Task. Both take a caller-supplied CancellationToken, and the launcher keeps no per-call state
 * beyond its replaceable checker.
 */
package app.service;

import android.content.Context;
import android.os.Bundle;

import com.anchorfree.vpnsdk.vpnservice.credentials.DefaultCaptivePortalChecker;

import app.network.probe.SessionFactory;

import bolts.CancellationToken;
import bolts.Task;
import bolts.TaskCompletionSource;

import app.captive.CaptivePortalChecker;
import control.StartConfig;
import credentials.ConnectionResult;


import callbacks.ServiceCallback;

import errors.VpnConnection;

import events.ServiceEvent;

import tracking.ConnectionAttemptId;

public class ConnectionLauncher {

    public final Context context;
    public final SessionFactory sessionFactory;
    /**
     * Not final, so callers can swap the default checker before start is called.
     */
    public CaptivePortalChecker captivePortalChecker;

    public ConnectionLauncher(Context context, SessionFactory sessionFactory) {
        this.captivePortalChecker = new DefaultCaptivePortalChecker();
        this.context = context;
        this.sessionFactory = sessionFactory;
    }

    /**
     * The callable gets the context argument, not the field; useGetCredentials later picks which
     * credentials provider method is called.
     */
    public Task<ConnectionResult> connect(final Context context, final String virtualLocation, final String reason,
                                           final ConnectionAttemptId connectionAttemptId,
                                           final StartConfig connectionInfo,
                                           Bundle extras, final boolean useGetCredentials, CancellationToken cb) {
        CredentialsCallable callable = new CredentialsCallable(extras, virtualLocation, connectionAttemptId, context, useGetCredentials, connectionInfo, reason);
        // With the token passed, a cancellation requested before the callable runs yields a
        // cancelled task instead of running it.
        return Task.call(callable, Task.BACKGROUND_EXECUTOR, cb);
    }

    public Task<Void> start(final Bundle nestedExtras, CancellationToken cb) {
        final TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();
        // The ServiceEvent is registered before the check begins and holds the same completion
        // source that the callbacks below complete.
        cb.register(new ServiceEvent(completionSource, 3));

        try {
            captivePortalChecker.check(this.context, this.sessionFactory, new ServiceCallback() {
                @Override
                public void onError(VpnConnection e) {
                    // trySetError and trySetResult ignore a second completion instead of throwing,
                    // so a late or repeated callback does no harm.
                    completionSource.trySetError(e);
                }

                @Override
                public void onComplete() {
                    completionSource.trySetResult(null);
                }
            }, nestedExtras);
            return completionSource.getTask();
        } catch (Throwable e) {
            // If the check throws synchronously, the returned task succeeds with null, just as a
            // passed check would.
            return Task.forResult(null);
        }
    }

}
