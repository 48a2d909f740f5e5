/*
 * Builds a BatchProto one bundle at a time, storing in field 1, in call order, the Message that
 * each bundle builder's build() returns.
 */
package app.config2;

/** Builder of BatchProto. */
public final class BatchProtoBuilder extends MessageBuilderBase<BatchProto, BatchProtoBuilder> {
    public BatchProtoBuilder() {
        super(BaseMessage.getDefaultInstance(BatchProto.class));
    }

    public BatchProtoBuilder addBundles(MessageBuilder bundle) { write().mutableList(1).add(bundle.build()); return this; }
    public Message getFirstBundle() { return instance.getFirstBundle(); }
}
