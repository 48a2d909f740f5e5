/*
 * Judges a failure for the retry runner and answers with an already completed boolean task. It
 * returns false only when the unwrapped error is a WrappedException whose cause is a
 * NetworkException caused by UnknownHostException, and true in every other case.
 */
package app.tasks;

import java.net.UnknownHostException;

import errors.NetworkException;
import errorutil.ErrorUnwrapper;
import errors.VpnConnection;
import exceptions.WrappedException;
import logging.EventLogger;
import bolts.Task;

public final class NetworkErrorHandler implements com.anchorfree.sdk.RetryRunner.RetryHandler {
        public static final NetworkErrorHandler INSTANCE = new NetworkErrorHandler();

        @Override
        public final Task aux(int n, Throwable obj) {
            EventLogger logger = com.anchorfree.sdk.PartnerApiClient.coU;
            VpnConnection error = VpnConnection.unWrap(ErrorUnwrapper.unwrap(obj));
            com.anchorfree.sdk.PartnerApiClient.coU.log(obj, "Will handleNetwork with");
            if (error instanceof WrappedException) {
                Throwable cause = ((WrappedException) error).getCause();
                // An unknown host is not treated as a retryable network error
                if (cause instanceof NetworkException) {
                    // e.g. a NetworkException caused by UnknownHostException gives true ^ true =
                    // false; one caused by a socket timeout gives true.
                    return Task.forResult(true ^ (((NetworkException) cause).getCause() instanceof UnknownHostException));
                }
            }
            return Task.forResult(true);
        }
    }
