/*
 * Holds the one shared object that non-pool FlatTable instances create on first need and then
 * reference.
 */
package app.table;

public final class SharedInstance {
    public static SharedInstance instance;
}
