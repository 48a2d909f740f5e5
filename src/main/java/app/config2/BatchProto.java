/*
 * Upload batch message whose only field, number 1, is the repeated list of bundle Messages;
 * toByteArray writes each bundle as its own length-delimited record.
 */
package app.config2;

/** One upload: the bundles of an app sent together to the upload host. */
public final class BatchProto extends BaseMessage<BatchProto> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(-1, Message.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static BatchProtoBuilder newBuilder() {
        return new BatchProtoBuilder();
    }

    public java.util.List<Message> getBundlesList() { return list(1); }
    /**
     * Throws IndexOutOfBoundsException when the batch holds no bundles.
     */
    public Message getFirstBundle() { return this.<Message>list(1).get(0); }
}
