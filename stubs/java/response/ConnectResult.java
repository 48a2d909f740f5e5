package response;

/**
 * Replaces the VPN SDK's partner API credentials: the servers, the login for them and when they expire (the
 * sources also name it model.ConnectResult and app.result.ConnectResult; callers use this one).
 */
public class ConnectResult {
    @com.google.gson.annotations.SerializedName("servers")
    private java.util.List<vpn.control.ConnectionInfo> servers;
    @com.google.gson.annotations.SerializedName("country")
    private String country;
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    @com.google.gson.annotations.SerializedName("username")
    private String username;
    @com.google.gson.annotations.SerializedName("password")
    private String password;
    @com.google.gson.annotations.SerializedName("expire_time")
    private long expireTime;

    public java.util.List<vpn.control.ConnectionInfo> getServers() {
        return servers;
    }

    public String getCountry() {
        return country;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
