/*
 * Builder for Audience messages; it starts from the one shared default Audience instance that
 * BaseMessage keeps.
 */
package app.config2;

/** Builder of Audience. */
public final class AudienceBuilder extends MessageBuilderBase<Audience, AudienceBuilder> {
    public AudienceBuilder() {
        super(BaseMessage.getDefaultInstance(Audience.class));
    }

}
