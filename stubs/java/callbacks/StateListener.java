package callbacks;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

import errors.VpnConnection;

/** Replaces the VPN SDK's state listener, told each change of the VPN state and a VPN error. */
public interface StateListener {

    void onVpnStateChanged(VpnState state);

    default void onError(VpnConnection error) {
    }
}
