package callbacks;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's callback. It is used in two shapes: a value callback (onStateChanged, as in
 * HomeVpn) and a completion callback (onComplete, as in app/vpn and vpn/control; the sources also name it
 * callback.ServiceCallback and o0.AUZ_2). Each caller overrides the method of its shape.
 */
public interface ServiceCallback<T> {

    default void onStateChanged(T value) {
    }

    default void onComplete() {
    }

    void onError(VpnConnection error);
}
