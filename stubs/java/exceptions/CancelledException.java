package exceptions;

/** Replaces the VPN SDK's error of a start that was cancelled. */
public class CancelledException extends errors.VpnConnection {
    public CancelledException() {
        super("cancelled");
    }
}
