/*
 * Copies the client state from each incoming ClientStateParcelable signal into the owning
 * provider's vpnState field, which the URL providers read when they choose domains; other signals
 * are ignored.
 */
package app.config.url;

import app.tasks.ClientStateParcelable;
import app.tasks.Listener;

import java.util.Objects;

public final class ConfigUpdateListener implements Listener {
    public final BaseUrlProvider owner;

    public ConfigUpdateListener(BaseUrlProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Object signal) {
        BaseUrlProvider provider = owner;
        Objects.requireNonNull(provider);
        if (signal instanceof ClientStateParcelable) {
            provider.vpnState = ((ClientStateParcelable) signal).state;
        }
    }
}
