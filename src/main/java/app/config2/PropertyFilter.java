/*
 * Property filter message read by number: 1 filter id, 2 property name, 4 session scope. Field 3
 * is not in its schema.
 */
package app.config2;

/** An audience filter on one user property. */
public final class PropertyFilter extends BaseMessage<PropertyFilter> {
    private static final MessageSchemaInfo SCHEMA = new MessageSchemaInfo(1, Integer.class, 2, String.class, 4, Boolean.class);

    @Override
    protected MessageSchemaInfo schema() {
        return SCHEMA;
    }

    public static PropertyFilterBuilder newBuilder() {
        return new PropertyFilterBuilder();
    }

    public PropertyFilterBuilder toBuilder() {
        return new PropertyFilterBuilder().from(this);
    }

    public boolean hasFilterId() { return has(1); }
    public int getFilterId() { return (int) num(1); }
    public String getPropertyName() { return str(2); }
    public boolean hasSessionScoped() { return has(4); }
    public boolean isSessionScoped() { return bool(4); }

    /**
     * Sets the name directly on m with no copy, unlike the builder setters, so every holder of m
     * sees the change.
     */
    public static void setPropertyName(PropertyFilter m, String name) { m.set(2, name); }
}
