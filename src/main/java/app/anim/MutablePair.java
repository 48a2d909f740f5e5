/*
 * Holds two mutable values of one type, both null until assigned.
 */
package app.anim;

/**
 * Both fields share one type and stay null until assigned.
 */
public class MutablePair<T> {

    public T first;
    public T second;

}
