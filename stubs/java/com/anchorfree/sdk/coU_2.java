package com.anchorfree.sdk;

/** Replaces the VPN SDK's network rule from the remote config. */
public class coU_2 implements app.tasks.NetworkRule {
    public final com.google.gson.Gson gson;
    public final nuY_2 storage;

    public coU_2(com.google.gson.Gson gson, nuY_2 storage) {
        this.gson = gson;
        this.storage = storage;
    }
}
