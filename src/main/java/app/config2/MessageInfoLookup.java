/*
 * Contract for telling whether a message class has a schema and for fetching that schema.
 */
package app.config2;

/** Finds the schema of a message class. */
public interface MessageInfoLookup {
    boolean isSupported(Class<?> cls);

    MessageSchemaInfo messageInfoFor(Class<?> cls);
}
