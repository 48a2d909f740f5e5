package session;

/** Replaces the VPN SDK's partner API session: the access token of a logged-in device. */
public class Session {
    public final String accessToken;

    public Session(String accessToken) {
        this.accessToken = accessToken;
    }
}
