package callbacks;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's callback. It is used in two shapes: a value callback (onStateChanged, as in
 * HomeVpn) and a completion callback (onComplete, as in app/vpn and vpn/control; the sources also name it
 * callback.ServiceCallback, callbacks.CompletionListener and callbacks.CompletableCallback, and the value shape callbacks.ValueCallback; their
 * methods aux/Aux call these).
 * Each caller overrides the method of its shape.
 */
public interface ServiceCallback<T> extends CompletableCallback, CompletionListener, ValueCallback<T> {

    default void onStateChanged(T value) {
    }

    default void onComplete() {
    }

    void onError(VpnConnection error);

    /** callbacks.CompletionListener's success: onComplete(). */
    @Override
    default void aux() {
        onComplete();
    }

    /** callbacks.CompletionListener's failure: onError(error). */
    @Override
    default void Aux(VpnConnection error) {
        onError(error);
    }

    /** callbacks.ValueCallback's failure: onError(error). */
    @Override
    default void aux(VpnConnection error) {
        onError(error);
    }

    /** callbacks.ValueCallback's value: onStateChanged(value). */
    @Override
    default void Aux(T value) {
        onStateChanged(value);
    }
}
