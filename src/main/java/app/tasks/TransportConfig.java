/*
 * Immutable holder for a named transport setup, mapped by Gson from the name, transport and
 * credentials keys. Each descriptor refers to a class that extends Transport or CredentialsSource.
 */
package app.tasks;

import app.config.vpn.ClassDescriptor;
import app.transport.Transport;

import com.google.gson.annotations.SerializedName;

import com.anchorfree.vpnsdk.vpnservice.credentials.CredentialsSource;

public class TransportConfig {
    @SerializedName("name")
    private final String name;
    @SerializedName("transport")
    private final ClassDescriptor<? extends Transport> transport;
    @SerializedName("credentials")
    private final ClassDescriptor<? extends CredentialsSource> credentials;

    public TransportConfig(
            String name,
            ClassDescriptor<? extends Transport> transport,
            ClassDescriptor<? extends CredentialsSource> credentials
    ) {
        this.name = name;
        this.transport = transport;
        this.credentials = credentials;
    }

    public String getName() {
        return name;
    }

    public ClassDescriptor<? extends Transport> getTransport() {
        return transport;
    }

    public ClassDescriptor<? extends CredentialsSource> getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        // These labels differ from the JSON keys: transport prints as vpnTransportClassSpec and
        // credentials as credentialsSourceClassSpec, so logged text does not match the serialized
        // field names.
        return "TransportConfig{" +
                "name='" + name + '\'' +
                ", vpnTransportClassSpec=" + transport +
                ", credentialsSourceClassSpec=" + credentials +
                '}';
    }
}
