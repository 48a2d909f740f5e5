package app.request;

/** Replaces the VPN SDK's VPN config load request: the config name. */
public class LoadRequest {
    public final String name;

    public LoadRequest(String name) {
        this.name = name;
    }
}
