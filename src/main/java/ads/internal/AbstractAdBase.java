/*
 * Empty abstract base type that declares no members or behaviour.
 */
package ads.internal;

public abstract class AbstractAdBase {}
