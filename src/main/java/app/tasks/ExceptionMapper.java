/*
 * Gives a retry runner its answer for a failure by unwrapping it twice to the root cause. A
 * PartnerApiException yields the Boolean from PartnerApiClient.AuN checked against
 * "PARSE_EXCEPTION", and any other cause yields true. Both come back as already-completed Tasks.
 */
package app.tasks;

import bolts.Task;

import com.anchorfree.sdk.exceptions.PartnerApiException;

import errors.VpnConnection;
import logging.EventLogger;
import errorutil.ErrorUnwrapper;

public final class ExceptionMapper implements com.anchorfree.sdk.RetryRunner.RetryHandler {

    /**
     * Single shared instance, created in the static initializer.
     */
    public static final ExceptionMapper INSTANCE;

    @Override
    public Task aux(int id, Throwable e) {
        EventLogger eventLogger = com.anchorfree.sdk.PartnerApiClient.coU;
        Throwable throwable = VpnConnection.unWrap(ErrorUnwrapper.unwrap(e));

        if (throwable instanceof PartnerApiException) {
            PartnerApiException partnerApiException = (PartnerApiException) throwable;
            boolean success = com.anchorfree.sdk.PartnerApiClient.AuN(partnerApiException, "PARSE_EXCEPTION");
            return Task.forResult(success);
        } else {
            return Task.forResult(true);
        }
    }

    static {
        INSTANCE = new ExceptionMapper();
    }
}
