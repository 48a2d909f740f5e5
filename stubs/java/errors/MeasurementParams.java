package errors;

/** Replaces the VPN SDK's error for a VPN permission revoked while connected. */
public class MeasurementParams extends VpnConnection {
    public MeasurementParams(String message) {
        super(message);
    }
}
