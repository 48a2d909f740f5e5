package app.tasks;

/**
 * Replaces the VPN SDK's holder of the last value a source produced: app.vpn.async.SuspendTask kind 4 keeps
 * each non-null result of the source in Aux, so that later reads get the last one.
 */
public class LastValueHolder {

    /** The last value; null before the first. */
    public volatile NamedValue Aux;

    /** One value: its name and its data. */
    public static class NamedValue {
        public final String name;
        public final android.os.Bundle data;

        public NamedValue(String name, android.os.Bundle data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return "NamedValue{name=" + name + ", data=" + data + "}";
        }
    }
}
