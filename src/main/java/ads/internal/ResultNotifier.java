/*
 * Holds a single callback whose zza method is invoked when a result arrives.
 */
package ads.internal;

/**
 * Holds the callback told when a result arrives.
 */
public final class ResultNotifier {

    public final Callback callback;

    public ResultNotifier(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void zza();
    }
}
