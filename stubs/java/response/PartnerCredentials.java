package response;

/**
 * Replaces the VPN SDK's credentials: the partner API credentials
 * (response.ConnectResult) as app.vpn.async.SuspendTask holds them (kind 1) and reads them back from a
 * start's "params:credentials" extra (kind 9).
 */
public class PartnerCredentials extends response.ConnectResult {
}
