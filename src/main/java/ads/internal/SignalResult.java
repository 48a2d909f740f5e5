/*
 * Immutable pair of generated signal data and an int giving its kind.
 */
package ads.internal;

/**
 * A generated signal and its kind.
 */
public final class SignalResult {

    public final Object data;
    public final int kind;

    public SignalResult(Object data, int kind) {
        this.data = data;
        this.kind = kind;
    }
}
