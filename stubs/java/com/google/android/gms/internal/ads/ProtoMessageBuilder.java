// Stands in for an internal class of play-services-ads (not served): a proto message builder that
// copies its message on the first write after a build, so built messages do not change.
package com.google.android.gms.internal.ads;

public class ProtoMessageBuilder<M extends ProtoMessageBuilder.Message<M>, B extends ProtoMessageBuilder<M, B>> {

    /** True after a build: the next write must copy nuY first (aUM). */
    public boolean NuU;
    public M nuY;

    protected ProtoMessageBuilder(M defaultInstance) {
        nuY = defaultInstance.copy();
    }

    public void aUM() {
        nuY = nuY.copy();
    }

    public M AUF() {
        NuU = true;
        return nuY;
    }

    /** A message that a builder can copy. */
    public abstract static class Message<M> {

        public abstract M copy();
    }
}
