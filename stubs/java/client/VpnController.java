package client;

/** Replaces the VPN SDK's VPN controller type (also tasks.TaskHandle in the sources); com.anchorfree.sdk.AUF_2 is the one. */
public interface VpnController {
}
