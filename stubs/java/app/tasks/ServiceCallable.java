package app.tasks;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.Callable;

import validation.ValidatorSpec;

/**
 * Replaces the VPN SDK's switcher config reads on the config store's thread (the read picked by kind): 3 the
 * server checks stored under "sdk:config:extra:validators" (a JSON list of validation.ValidatorSpec), or null
 * when none are stored (meldetor.TransportValidationStep).
 */
public final class ServiceCallable implements Callable<Object> {
    public final com.anchorfree.sdk.ConfigStore config;
    public final int kind;

    public ServiceCallable(com.anchorfree.sdk.ConfigStore config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 3:
                return config.read("sdk:config:extra:validators", new TypeToken<List<ValidatorSpec>>() { }.getType());
            default:
                throw new IllegalArgumentException("no switcher config read of kind " + kind);
        }
    }
}
