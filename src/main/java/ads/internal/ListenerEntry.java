/*
 * A registration keyed by ListenerKey, with a flag marking it released once removed.
 */
package ads.internal;

/**
 * A listener registration, marked released when removed.
 */
public final class ListenerEntry {

    public final ListenerKey key;
    public boolean released;

    public ListenerEntry(ListenerKey key) {
        this.key = key;
    }
}
