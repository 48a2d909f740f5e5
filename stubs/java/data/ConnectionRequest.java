package data;

/** Replaces the VPN SDK's login request: the auth method and its token. */
public class ConnectionRequest {
    public final String authMethod;
    public final String accessToken;

    public ConnectionRequest(String authMethod, String accessToken) {
        this.authMethod = authMethod;
        this.accessToken = accessToken;
    }
}
