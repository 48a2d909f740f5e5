package com.anchorfree.sdk;

/** Replaces the VPN SDK's transport switcher settings. */
public class SwitcherSettings {
    public final com.google.gson.Gson gson;

    public SwitcherSettings(com.google.gson.Gson gson) {
        this.gson = gson;
    }
}
