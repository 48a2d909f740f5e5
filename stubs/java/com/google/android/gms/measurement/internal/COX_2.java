package com.google.android.gms.measurement.internal;

import app.measurement.AppDataController;
import app.measurement.ResultCallback;

import java.util.List;
import java.util.Map;

/** Replaces the measurement hub's config-fetch callback (obfuscated COX_2): hands the result to the controller. */
public final class COX_2 implements ResultCallback {
    public final CoB_2 NUT;
    private final AppDataController controller;

    public COX_2(AppDataController controller) {
        this.controller = controller;
        this.NUT = controller.appService;
    }

    @Override
    public void onResult(String appId, int code, Throwable error, byte[] body, Map<String, List<String>> headers) {
        controller.handleConfigResponse(appId, code, error, body, headers);
    }
}
