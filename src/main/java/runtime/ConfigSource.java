/*
 * Forms a chain of scopes linked by parent; every scope made from a parent shares the root's
 * dispatcher, so one NativeAdAdapter serves the whole chain.
 */
package runtime;

import java.util.HashMap;
import java.util.Map;

import app.ads.NativeAdAdapter;
import expr.Expression;

/**
 * A scope of named values: the analytics engine's EES root scope (EesRuntime.Interpreter.rootScope,
 * where RemoteConfigStore puts its functions) and the scope of each function call. Names not held
 * here are looked up in the parent. The dispatcher evaluates calls made in the scope.
 */
public class ConfigSource {
    public final Map<String, Object> values = new HashMap<>();
    public final ConfigSource parent;
    public final NativeAdAdapter dispatcher;

    public ConfigSource() {
        this.parent = null;
        this.dispatcher = new NativeAdAdapter();
    }

    public ConfigSource(ConfigSource parent) {
        this.parent = parent;
        this.dispatcher = parent.dispatcher;
    }

    public void put(String name, Expression value) {
        values.put(name, value);
    }

    /** The nearest scope holding name, or null. */
    public ConfigSource find(String name) {
        // Walks from this scope toward the root; containsKey counts a name mapped to null as held,
        // so a null-valued inner entry shadows the outer one.
        for (ConfigSource scope = this; scope != null; scope = scope.parent) {
            if (scope.values.containsKey(name)) {
                return scope;
            }
        }
        return null;
    }
}
