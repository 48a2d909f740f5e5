/*
 * Base list whose ensureMutable throws UnsupportedOperationException once mutable is set to false;
 * mutable starts out true.
 */
package ads.internal;

import java.util.AbstractList;

/**
 * List that refuses changes once it is marked not mutable.
 */
public abstract class GuardedList<E> extends AbstractList<E> implements ResizableList<E> {

    public boolean mutable = true;

    public void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
