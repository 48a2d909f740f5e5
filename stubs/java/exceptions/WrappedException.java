package exceptions;

import errors.VpnConnection;

/** Replaces the VPN SDK's wrapper for an error from outside the VPN error family. */
public class WrappedException extends VpnConnection {

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
