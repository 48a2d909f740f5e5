package connection;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the VPN SDK's app policy of a session (the loop names it connection.ConnectionInfo): which apps'
 * traffic goes through the tunnel. mode is "all" (every app), "for_set" (only apps) or "except_set"
 * (every app but apps).
 */
public class ConnectionInfo {

    public final String mode;
    public final List<String> apps;

    public ConnectionInfo(String mode, List<String> apps) {
        this.mode = mode;
        this.apps = new ArrayList<>(apps);
    }

    /** Every app's traffic goes through the tunnel. */
    public static ConnectionInfo all() {
        return new ConnectionInfo("all", new ArrayList<>());
    }

    /** Whether the traffic of the app packageName goes through the tunnel. */
    public boolean covers(String packageName) {
        switch (mode) {
            case "for_set":
                return apps.contains(packageName);
            case "except_set":
                return !apps.contains(packageName);
            default:
                return true;
        }
    }
}
