package s;

/**
 * Replaces the VPN SDK's credentials under their obfuscated name: the partner API credentials
 * (response.ConnectResult) as app.vpn.async.SuspendTask holds them (kind 1) and reads them back from a
 * start's "params:credentials" extra (kind 9).
 */
public class AUZ_2 extends response.ConnectResult {
}
