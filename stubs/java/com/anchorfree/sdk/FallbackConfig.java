package com.anchorfree.sdk;

/**
 * Replaces the VPN SDK's transport fallback config, held by meldetor.SwitchableCredentialsSource (nothing
 * here reads it).
 */
public class FallbackConfig {
}
