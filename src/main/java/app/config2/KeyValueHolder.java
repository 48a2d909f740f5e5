/*
 * Empty generic type with two type parameters and no members.
 */
package app.config2;

public final class KeyValueHolder<K extends Object, V extends Object> {}
