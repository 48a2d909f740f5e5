package com.anchorfree.sdk.exceptions;

import errors.ApiError;

/** Replaces the VPN SDK's partner API error: the status the partner API answered (getContent). */
public class PartnerApiException extends ApiError {

    private final String content;

    public PartnerApiException(String content, String message) {
        super(content + (message == null || message.isEmpty() ? "" : ": " + message));
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
