/*
 * Groups several network rules as one NetworkRule and keeps the given list itself, without copying
 * it.
 */
package app.tasks;

import java.util.List;

/** The network rules in order. */
public class CompositeNetworkRule implements NetworkRule {
    public final List<NetworkRule> rules;

    public CompositeNetworkRule(List<NetworkRule> rules) {
        this.rules = rules;
    }
}
