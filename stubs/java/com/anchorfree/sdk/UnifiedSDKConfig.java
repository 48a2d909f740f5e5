package com.anchorfree.sdk;

/** Replaces the VPN SDK's config, built from its builder SdkConfigBuilder; the app sets nothing on it. */
public class UnifiedSDKConfig {

    public UnifiedSDKConfig(SdkConfigBuilder builder) {
    }

    public static SdkConfigBuilder newBuilder() {
        return new SdkConfigBuilder();
    }
}
