package validation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Replaces the VPN SDK's validator spec: one stored server check of the transport switcher (read by
 * app.tasks.ServiceCallable kind 3 from the config store), the servers it allows.
 */
public class ValidatorSpec {
    @SerializedName("name")
    public final String name;
    @SerializedName("servers")
    public final List<String> servers;

    public ValidatorSpec(String name, List<String> servers) {
        this.name = name;
        this.servers = servers;
    }
}
