package com.anchorfree.sdk;

/** Replaces the VPN SDK's config, built from its builder cOME_2; the app sets nothing on it. */
public class UnifiedSDKConfig {

    public UnifiedSDKConfig(cOME_2 builder) {
    }

    public static cOME_2 newBuilder() {
        return new cOME_2();
    }
}
