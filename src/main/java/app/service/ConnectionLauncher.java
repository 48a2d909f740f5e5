package app.service;

import android.content.Context;
import android.os.Bundle;

import com.anchorfree.vpnsdk.vpnservice.credentials.DefaultCaptivePortalChecker;

import app.network.probe.SessionFactory;

import tasks.CompletionSource;

import credentials.CaptivePortalChecker;
import credentials.ConnectionInfo;
import credentials.ConnectionResult;

import k.COR_2;
import k.aUM_2;

import callbacks.ServiceCallback;

import errors.VpnConnection;

import events.ServiceEvent;

import tracking.ConnectionAttemptId;

public class ConnectionLauncher {

    public final Context context;
    public final SessionFactory sessionFactory;
    public CaptivePortalChecker captivePortalChecker;

    public ConnectionLauncher(Context context, SessionFactory sessionFactory) {
        this.captivePortalChecker = new DefaultCaptivePortalChecker();
        this.context = context;
        this.sessionFactory = sessionFactory;
    }

    /**
     * The context argument, not the field, is handed to the callable.
     */
    public COR_2<ConnectionResult> connect(final Context context, final String virtualLocation, final String reason,
                                           final ConnectionAttemptId connectionAttemptId,
                                           final ConnectionInfo connectionInfo,
                                           Bundle extras, final boolean useGetCredentials, aUM_2 cb) {
        CredentialsCallable callable = new CredentialsCallable(extras, virtualLocation, connectionAttemptId, context, useGetCredentials, connectionInfo, reason);
        return COR_2.Aux(callable, COR_2.AUK, cb);
    }

    /**
     * Sends ServiceEvent before starting the captive portal check. The returned task completes
     * only when the checker calls onError or onComplete.
     */
    public COR_2<Void> start(final Bundle nestedExtras, aUM_2 cb) {
        final CompletionSource completionSource = new CompletionSource(1);
        cb.Aux(new ServiceEvent(completionSource, 3));

        try {
            captivePortalChecker.checkCaptivePortal(this.context, this.sessionFactory, new ServiceCallback() {
                @Override
                public void onError(VpnConnection e) {
                    completionSource.setError(e);
                }

                @Override
                public void onComplete() {
                    completionSource.setResult(null);
                }
            }, nestedExtras);
            return (COR_2<Void>)completionSource.task;
        } catch (Throwable e) {
            return COR_2.coU(null);
        }
    }

}
