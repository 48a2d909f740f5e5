package com.anchorfree.vpnsdk.vpnservice.credentials;

/** Replaces the VPN SDK's transport credentials: the servers and the login for them. */
public class Credentials {
    public final response.ConnectResult result;

    public Credentials(response.ConnectResult result) {
        this.result = result;
    }
}
