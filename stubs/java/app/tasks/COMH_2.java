package app.tasks;

/**
 * Replaces the VPN SDK's holder of the last value a source produced: app.vpn.async.SuspendTask kind 4 keeps
 * each non-null result of the source in Aux, so that later reads get the last one.
 */
public class COMH_2 {

    /** The last value; null before the first. */
    public volatile AUZ_2 Aux;

    /** One value: its name and its data. */
    public static class AUZ_2 {
        public final String name;
        public final android.os.Bundle data;

        public AUZ_2(String name, android.os.Bundle data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return "AUZ_2{name=" + name + ", data=" + data + "}";
        }
    }
}
