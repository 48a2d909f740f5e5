package rules;

import java.util.List;
import java.util.Map;

/** Replaces the VPN SDK's traffic rule: the domains a rule covers. */
public class TrafficRule {

    public final String name;
    public final Map<String, Object> parameters;
    public final List<String> domains;

    public TrafficRule(String name, Map<String, Object> parameters, List<String> domains) {
        this.name = name;
        this.parameters = parameters;
        this.domains = domains;
    }

    /** Traffic to these domains goes around the tunnel. */
    public static class Bypass extends TrafficRule {
        public Bypass(String name, Map<String, Object> parameters, List<String> domains) {
            super(name, parameters, domains);
        }
    }
}
