/*
 * Builder that starts from a copy of PropertyFilter's default and adds no setters of its own.
 */
package app.config2;

/** Builder of PropertyFilter. */
public final class PropertyFilterBuilder extends MessageBuilderBase<PropertyFilter, PropertyFilterBuilder> {
    public PropertyFilterBuilder() {
        super(BaseMessage.getDefaultInstance(PropertyFilter.class));
    }

}
