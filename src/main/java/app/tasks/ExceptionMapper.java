package app.tasks;

import com.anchorfree.sdk.exceptions.PartnerApiException;

import exceptions.VpnConnection;
import logging.EventLogger;
import util.ErrorConverter;

public final class ExceptionMapper implements com.anchorfree.sdk.coM8_2.AUZ_2 {

    public static final ExceptionMapper INSTANCE;

    @Override
    public k.COR_2 aux(int id, Throwable e) {
        EventLogger eventLogger = com.anchorfree.sdk.AUK_2.coU;
        // The error is converted and unwrapped before its type is checked, so wrapped
        // PartnerApiExceptions are still recognized.
        Throwable throwable = VpnConnection.unWrap(ErrorConverter.convert(e));

        if (throwable instanceof PartnerApiException) {
            PartnerApiException partnerApiException = (PartnerApiException) throwable;
            boolean success = com.anchorfree.sdk.AUK_2.AuN(partnerApiException, "PARSE_EXCEPTION");
            return k.COR_2.coU(success);
        } else {
            // Any throwable other than PartnerApiException yields coU(true).
            return k.COR_2.coU(true);
        }
    }

    static {
        INSTANCE = new ExceptionMapper();
    }
}
