/*
 * Pairs a network info source with the composite rule that is checked against it.
 */
package app.tasks;

import bolts.Task;

import netinfo.NetworkInfoProvider;

/** Holds the network info and the rules checked against it. */
public class NetworkRuleMonitor {
    public final NetworkInfoProvider networkInfo;
    public final CompositeNetworkRule rule;

    public NetworkRuleMonitor(NetworkInfoProvider networkInfo, CompositeNetworkRule rule) {
        this.networkInfo = networkInfo;
        this.rule = rule;
    }

    /** The current network's name. */
    public Task<String> aUx() {
        // Reads the name at once on the calling thread and wraps it in a task that is already
        // complete.
        return Task.forResult(networkInfo.getNetworkName());
    }
}
