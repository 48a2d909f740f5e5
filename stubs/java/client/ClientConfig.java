package client;

/** Replaces the VPN SDK's partner API client config, made by ClientConfigBuilder. */
public class ClientConfig {
    public final com.anchorfree.sdk.CredentialsCache credentialsStore;
    public final com.anchorfree.sdk.AccessTokenStorage storage;
    public final com.anchorfree.partner.api.ClientInfo clientInfo;
    public final helpers.ConfigHelper configHelper;
    public final android.content.Context context;
    public final String baseUrl;
    public final String fallbackUrl;
    public final app.tasks.SessionCallbackAdapter listener;
    public final clientconfig.ClientSettings settings;
    public final com.anchorfree.partner.celpher.PartnerCelpher celpher;

    ClientConfig(ClientConfigBuilder b) {
        this.credentialsStore = b.credentialsStore;
        this.storage = b.storage;
        this.clientInfo = b.clientInfo;
        this.configHelper = b.configHelper;
        this.context = b.context;
        this.baseUrl = b.baseUrl;
        this.fallbackUrl = b.fallbackUrl;
        this.listener = b.listener;
        this.settings = b.settings;
        this.celpher = b.celpher;
    }
}
