package com.anchorfree.sdk;

/** Replaces the VPN SDK's UnifiedSDKConfig builder. */
public class SdkConfigBuilder {
}
