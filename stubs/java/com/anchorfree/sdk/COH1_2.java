package com.anchorfree.sdk;

/** Replaces the VPN SDK's transport switcher settings. */
public class COH1_2 {
    public final com.google.gson.Gson gson;

    public COH1_2(com.google.gson.Gson gson) {
        this.gson = gson;
    }
}
