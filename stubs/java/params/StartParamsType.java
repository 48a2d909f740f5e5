package params;

/**
 * Replaces the VPN SDK's start params (app.vpn.async.SuspendTask kind 15):
 * params.StartParams is the one class and implements it.
 */
public interface StartParamsType {
}
