package errorutil;

import errors.NetworkException;
import errors.VpnConnection;

import exceptions.WrappedException;

import java.io.IOException;

/**
 * Replaces the VPN SDK's error converter (also util.ErrorConverter.convert and common.ExceptionMapper.map in
 * the sources): a network error comes wrapped (an I/O error as a NetworkException), any other error of the VPN
 * family as it is, anything else wrapped.
 */
public final class ErrorUnwrapper {

    private ErrorUnwrapper() {
    }

    public static VpnConnection unwrap(Throwable error) {
        if (error instanceof NetworkException) {
            return new WrappedException(error);
        }
        if (error instanceof VpnConnection) {
            return (VpnConnection) error;
        }
        return new WrappedException(error instanceof IOException ? new NetworkException(error) : error);
    }
}
