package app.tasks;

import com.anchorfree.partner.api.ClientInfo;

import java.util.concurrent.Callable;

/**
 * Replaces the VPN SDK's config store reads (one class, the read picked by kind), run on the store's thread:
 * 1 the configured transports ("sdk:config:extra:transports", as app.tasks.ConfigTask kind 0 stores them;
 * meldetor.SwitchableCredentialsSource), 3 the client info of the last start ("sdk:config:last-start:client",
 * as SdkCallableTask stores it; RemoteConfigCallback). Null when nothing is stored.
 */
public final class ConfigCallable implements Callable<Object> {
    public final com.anchorfree.sdk.ConfigStore config;
    public final int kind;

    public ConfigCallable(com.anchorfree.sdk.ConfigStore config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1:
                return config.read("sdk:config:extra:transports", new TransportsLoader(config).getType());
            case 3:
                return config.read("sdk:config:last-start:client", ClientInfo.class);
            default:
                throw new IllegalArgumentException("no config read of kind " + kind);
        }
    }
}
