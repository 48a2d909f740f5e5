package vpn.control;

import java.util.List;

import protocol.ProtocolEntry;

/**
 * Replaces the VPN SDK's details of a session's connection (sdk.SdkSessionInfo.aUM): the transports it may use (NUT),
 * reported with the session start (app.tasks.SdkCallableTask kind 1, app.tasks.ConnectionStartedTask).
 */
public class ConnectionDetails {
    public final List<ProtocolEntry> NUT;

    public ConnectionDetails(List<ProtocolEntry> entries) {
        this.NUT = entries;
    }
}
