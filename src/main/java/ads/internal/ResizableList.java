/*
 * List type that adds truncate, which returns a mutable copy with the given capacity.
 */
package ads.internal;

import java.util.List;

/**
 * List whose backing capacity can be chosen: truncate(n) gives a mutable copy with capacity n.
 */
public interface ResizableList<E> extends List<E> {

    ResizableList<E> truncate(int capacity);
}
