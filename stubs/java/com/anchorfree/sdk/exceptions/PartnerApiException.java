package com.anchorfree.sdk.exceptions;

import errors.VpnConnection;

/** Replaces the VPN SDK's partner API error: the status the partner API answered (getContent). */
public class PartnerApiException extends VpnConnection {

    private final String content;

    public PartnerApiException(String content) {
        super("Partner API: " + content);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
