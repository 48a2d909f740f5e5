package component;

/** Replaces the VPN SDK's default component provider. */
public final class Providers {
    public static final Component.Provider DEFAULT = new Component.Provider() {
    };

    private Providers() {
    }
}
