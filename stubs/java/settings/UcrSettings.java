package settings;

/** Replaces the VPN SDK's event collector settings. */
public final class UcrSettings {
    private UcrSettings() {
    }

    /** The params added to every event. */
    public static class Global {
        @com.google.gson.annotations.SerializedName("params")
        private java.util.Map<String, String> params;

        public java.util.Map<String, String> getParams() {
            return params;
        }
    }
}
