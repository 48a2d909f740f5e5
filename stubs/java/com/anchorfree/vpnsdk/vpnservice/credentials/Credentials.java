package com.anchorfree.vpnsdk.vpnservice.credentials;

/**
 * Replaces the VPN SDK's transport credentials source as meldetor names it: the same type as aux_2 (the Hydra and
 * Caketube sources implement both names).
 */
public interface Credentials extends CredentialsSource {
}
