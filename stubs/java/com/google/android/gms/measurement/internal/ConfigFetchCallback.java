package com.google.android.gms.measurement.internal;

import app.measurement.AppDataController;
import app.measurement.ResultCallback;

import java.util.List;
import java.util.Map;

/** Replaces the measurement hub's config-fetch callback: hands the result to the controller. */
public final class ConfigFetchCallback implements ResultCallback {
    public final MeasurementHub hub;
    private final AppDataController controller;

    public ConfigFetchCallback(AppDataController controller) {
        this.controller = controller;
        this.hub = controller.hub;
    }

    @Override
    public void onResult(String appId, int code, Throwable error, byte[] body, Map<String, List<String>> headers) {
        controller.handleConfigResponse(appId, code, error, body, headers);
    }
}
