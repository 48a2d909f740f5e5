package app.vpn;

/** Replaces the VPN SDK's listener of VPN service events. */
public interface VpnListener {
    void onEvent(android.os.Parcelable event);
}
