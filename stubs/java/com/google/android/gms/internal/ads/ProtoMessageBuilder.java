// Stands in for an internal class of play-services-ads (not served): a proto message builder that
// copies its message on the first write after a build, so built messages do not change.
package com.google.android.gms.internal.ads;

public class ProtoMessageBuilder<M extends ProtoMessageBuilder.Message<M>, B extends ProtoMessageBuilder<M, B>> {

    /** True after a build: the next write must copy the message first (copyOnWrite). */
    public boolean built;
    public M message;

    protected ProtoMessageBuilder(M defaultInstance) {
        message = defaultInstance.copy();
    }

    public void copyOnWrite() {
        message = message.copy();
    }

    public M build() {
        built = true;
        return message;
    }

    /** A message that a builder can copy. */
    public abstract static class Message<M> {

        public abstract M copy();
    }
}
