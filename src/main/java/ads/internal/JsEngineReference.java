/*
 * Holds a flag that release sets to true to mark the reference released.
 */
package ads.internal;

/**
 * A reference to a JS engine, released when rejected.
 */
public final class JsEngineReference {

    public boolean released;

    public void release() {
        released = true;
    }
}
