/*
 * Turns a reported data error into an "auto" event and queues its processing on the worker for the
 * named app.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Logs an error found in an app's data as an "auto" event of that app, as a task of its own on the
 * worker: errors are found inside the transactions of other steps.
 */
public final class ControllerErrorListener implements EventListener {
    private final AppDataController controller;

    public ControllerErrorListener(AppDataController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(String appId, String name, Bundle params) {
        // Errors with a null or empty app id are dropped, because the event would have no app to
        // be logged under.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The time is taken when the error is reported, not when the worker gets to it. The params
        // Bundle is wrapped as given, not copied.
        EventRecord event = new EventRecord(name, new EventParams(params), "auto", controller.getClock().currentTimeMillis());
        controller.getScheduler().runOnWorker(() -> controller.processEventForApp(event, appId));
    }
}
