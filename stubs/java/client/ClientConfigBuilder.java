package client;

/** Replaces the VPN SDK's partner API client config builder. */
public class ClientConfigBuilder {
    public com.anchorfree.sdk.CredentialsCache credentialsStore;
    public com.anchorfree.sdk.AccessTokenStorage storage;
    public com.anchorfree.partner.api.ClientInfo clientInfo;
    public helpers.ConfigHelper configHelper;
    public android.content.Context context;
    public String baseUrl;
    public String fallbackUrl;
    public app.tasks.SessionCallbackAdapter listener;
    public clientconfig.ClientSettings settings;
    public com.anchorfree.partner.celpher.PartnerCelpher celpher;

    public ClientConfig build() {
        return new ClientConfig(this);
    }
}
