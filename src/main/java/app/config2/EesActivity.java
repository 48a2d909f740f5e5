/*
 * Message for one EES activity, holding only its name as string field 1, which reads empty when
 * absent.
 */
package app.config2;

/** One activity of an EES program. */
public final class EesActivity extends BaseMessage<EesActivity> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, String.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public String getName() { return str(1); }
}
