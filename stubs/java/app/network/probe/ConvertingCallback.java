package app.network.probe;

/** Replaces the VPN SDK's callback of a VPN config load. */
public interface ConvertingCallback {
    void onLoaded(Object config);

    void onError(errors.VpnConnection error);
}
