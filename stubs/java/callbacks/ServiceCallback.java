package callbacks;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's callback. It is used in two shapes: a value callback (onStateChanged, as in
 * HomeVpn) and a completion callback (onComplete, as in app/vpn and vpn/control; the sources also name it
 * callback.ServiceCallback, o0.AUZ_2 and callbacks.CompletableCallback, and the value shape o0.aux_2; their
 * methods aux/Aux call these).
 * Each caller overrides the method of its shape.
 */
public interface ServiceCallback<T> extends CompletableCallback, o0.AUZ_2, o0.aux_2<T> {

    default void onStateChanged(T value) {
    }

    default void onComplete() {
    }

    void onError(VpnConnection error);

    /** o0.AUZ_2's success: onComplete(). */
    @Override
    default void aux() {
        onComplete();
    }

    /** o0.AUZ_2's failure: onError(error). */
    @Override
    default void Aux(VpnConnection error) {
        onError(error);
    }

    /** o0.aux_2's failure: onError(error). */
    @Override
    default void aux(VpnConnection error) {
        onError(error);
    }

    /** o0.aux_2's value: onStateChanged(value). */
    @Override
    default void Aux(T value) {
        onStateChanged(value);
    }
}
