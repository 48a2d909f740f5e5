package model;

/** Replaces the VPN SDK's partner API login answer: the access token. */
public class LoginResponse {
    @com.google.gson.annotations.SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    /** The access token (the name app.vpn.async.SuspendTask kind 0 reads it by). */
    public String aux() {
        return accessToken;
    }
}
