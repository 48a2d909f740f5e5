package com.anchorfree.sdk;

import app.model.CallbackData;

import bolts.Task;

import java.util.function.Supplier;

/**
 * Replaces the VPN SDK's holder of a remote config source: source.get() fetches the config (its body and HTTP
 * code), for app.tasks.SessionTracker (ContinuationTask kind 6) to store.
 */
public class RemoteConfigHolder {
    public final Supplier<Task<CallbackData>> source;

    public RemoteConfigHolder(Supplier<Task<CallbackData>> source) {
        this.source = source;
    }
}
