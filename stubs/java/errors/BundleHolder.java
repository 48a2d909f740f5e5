package errors;

/** Replaces the VPN SDK's error for a VPN permission the user did not grant. */
public class BundleHolder extends VpnConnection {
    public BundleHolder(String message) {
        super(message);
    }
}
