package component;

/** Replaces the VPN SDK's component type. */
public interface Component {
    /** Makes the SDK's components. */
    interface Provider {
        int ID = 1;
    }
}
