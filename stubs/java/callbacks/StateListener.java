package callbacks;

import com.anchorfree.vpnsdk.vpnservice.cOC_2;

/** Replaces the VPN SDK's state listener, told each change of the VPN state. */
public interface StateListener {

    void onVpnStateChanged(cOC_2 state);
}
