/*
 * Message whose field 1 is the repeated list of EesActivity entries. getProgram returns this same
 * object, and the count and list read that field, which is empty when absent.
 */
package app.config2;

import java.util.List;

/** An EES program of a remote config: its activities. */
public final class EesProgram extends BaseMessage<EesProgram> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(-1, EesActivity.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    /** The program body: the program holds its activities itself. */
    public EesProgram getProgram() { return this; }
    public int getActivityCount() { return list(1).size(); }
    public List<EesActivity> getActivityList() { return list(1); }
}
