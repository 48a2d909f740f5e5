package u0;

/**
 * Replaces the VPN SDK's start params under their obfuscated name (app.vpn.async.SuspendTask kind 15):
 * params.StartParams is the one class and implements it.
 */
public interface COX_2 {
}
