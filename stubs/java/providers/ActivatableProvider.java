package providers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Replaces the VPN SDK's provider that a VPN service activates once (vpn.control.ServiceAction, any selector
 * but 0): once activated it is registered in its registry and is its host's active provider.
 */
public class ActivatableProvider {

    public final AtomicBoolean activated = new AtomicBoolean();
    public final Registry registry;
    public final Host host;

    public ActivatableProvider(Registry registry, Host host) {
        this.registry = registry;
        this.host = host;
    }

    /** The providers registered. */
    public static class Registry {
        public final List<ActivatableProvider> providers = new CopyOnWriteArrayList<>();

        public void register(ActivatableProvider provider) {
            providers.add(provider);
        }
    }

    /** Where the active provider is kept. */
    public static class Host {
        public volatile ActivatableProvider activeProvider;
    }
}
