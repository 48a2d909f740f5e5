/*
 * Keeps a message under construction and protects each message it hands out. build() flags the
 * instance, and the next write() copies it and clears the flag before any change, so a returned
 * message never changes. from() flags an existing message the same way, and subclass setters go
 * through write().
 */
package app.config2;

/**
 * Builder of a BaseMessage (messages with no builder of their own use this one). instance (also named message) is the message being built; build() hands it
 * out and sets isBuilt, and the next change must first copyOnWrite() and clear isBuilt, so a message once
 * handed out never changes.
 */
public class MessageBuilderBase<M extends BaseMessage<M>, B extends MessageBuilderBase<M, B>> implements Cloneable {
    public M instance;
    public M message;
    public boolean isBuilt;

    public MessageBuilderBase(M defaultInstance) {
        // Copies the default so this builder's writes never reach the shared default instance.
        instance = message = defaultInstance.copy();
    }

    /** Makes instance a copy of itself, so changes no longer reach the message handed out. */
    public final void copyOnWrite() {
        instance = message = instance.copy();
    }

    /** instance, made ready for a change. */
    protected final M write() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        return instance;
    }

    /** Starts from built, which stays as it is. */
    @SuppressWarnings("unchecked")
    final B from(M built) {
        instance = message = built;
        isBuilt = true;
        return (B) this;
    }

    public M build() {
        isBuilt = true;
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public B clone() {
        try {
            B clone = (B) super.clone();
            // super.clone() would share instance with this builder; copying it and clearing
            // isBuilt gives each builder its own message to change.
            clone.instance = clone.message = instance.copy();
            clone.isBuilt = false;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
