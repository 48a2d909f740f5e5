package errorutil;

import errors.NetworkException;
import errors.VpnConnection;

import exceptions.WrappedException;

import java.io.IOException;

/**
 * Replaces the VPN SDK's error converter (also util.ErrorConverter.convert in the sources): an error of the
 * VPN family stays as it is; an I/O error is wrapped as a NetworkException, any other one as it is.
 */
public final class ErrorUnwrapper {

    private ErrorUnwrapper() {
    }

    public static VpnConnection unwrap(Throwable error) {
        if (error instanceof VpnConnection) {
            return (VpnConnection) error;
        }
        return new WrappedException(error instanceof IOException ? new NetworkException(error) : error);
    }
}
