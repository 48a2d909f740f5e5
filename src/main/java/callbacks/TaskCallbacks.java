/*
 * Holds shared continuations as constants, so callers reuse one instance instead of making a new
 * lambda each time.
 */
package callbacks;

import bolts.Continuation;

/**
 * Continuations shared by task callers.
 */
public final class TaskCallbacks {

    private TaskCallbacks() {}

    /** The result of a delivery that went by the fallback path: -1, whatever that path returned. */
    public static final Continuation<Object, Integer> FALLBACK = task -> -1;
}
