package com.anchorfree.sdk;

import com.anchorfree.sdk.exceptions.PartnerApiException;

import logging.EventLogger;

/** Replaces the VPN SDK's partner API client. */
public class AUK_2 {

    public static final EventLogger coU = new EventLogger("PartnerApiClient");

    /** Whether the partner API answered the status code. */
    public static boolean AuN(PartnerApiException error, String code) {
        return code.equals(error.getContent());
    }
}
