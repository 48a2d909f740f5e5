package client;

/** Replaces the VPN SDK's VPN controller type (also tasks.TaskHandle in the sources); com.anchorfree.sdk.SdkVpnController is the one. */
public interface VpnController {
}
