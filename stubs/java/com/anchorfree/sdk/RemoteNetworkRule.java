package com.anchorfree.sdk;

/** Replaces the VPN SDK's network rule from the remote config. */
public class RemoteNetworkRule implements app.tasks.NetworkRule {
    public final com.google.gson.Gson gson;
    public final KeyValueStorage storage;

    public RemoteNetworkRule(com.google.gson.Gson gson, KeyValueStorage storage) {
        this.gson = gson;
        this.storage = storage;
    }
}
