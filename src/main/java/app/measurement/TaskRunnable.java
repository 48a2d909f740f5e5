package app.measurement;

import java.util.Objects;

/**
 * One Runnable for five task shapes. Only the constructors set kind, and kind chooses the branch
 * in run() and how owner and argument are cast.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public TaskRunnable(RemoteServiceConnection owner, com.google.android.gms.measurement.internal.aUM_2 argument) {
        this.kind = 0;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Clearing connecting and installing the remote happen together under the
                // connection's monitor.
                synchronized (((RemoteServiceConnection)owner)) {
                    ((RemoteServiceConnection)owner).connecting = false;
                    // When COR() returns true, the only effect is that connecting is cleared.
                    if (!((RemoteServiceConnection)owner).service.COR()) {
                        ((com.google.android.gms.measurement.internal.CoB_2)((RemoteServiceConnection)owner).service.NUT).COZ().pRN.aux("Connected to remote service");
                        com.google.android.gms.measurement.internal.nuF_2 connectedService = ((RemoteServiceConnection)owner).service;
                        com.google.android.gms.measurement.internal.aUM_2 remote = (com.google.android.gms.measurement.internal.aUM_2)argument;
                        connectedService.aUM();
                        // A null remote throws here, after connecting was cleared but before nUH
                        // is set.
                        Objects.requireNonNull(remote, "null reference");
                        connectedService.nUH = remote;
                        connectedService.NuE();
                        connectedService.nuF();
                        return;
                    }
                    return;
                }
            case 1:
                {
                    // Each component is initialized before it is stored on the controller, so no
                    // field ever holds an uninitialized component.
                    AppDataController controller = (AppDataController)owner;
                    ServiceInit init = (ServiceInit)argument;
                    controller.getScheduler().aUM();
                    controller.uploadTrigger = new UploadTrigger(controller);
                    UploadStorage storage = new UploadStorage(controller);
                    storage.initialize();
                    controller.storage = storage;
                    FeatureConfig featureConfig = controller.getFeatureConfig();
                    ConfigProvider configProvider = controller.configProvider;
                    Objects.requireNonNull(configProvider, "null reference");
                    featureConfig.provider = configProvider;
                    UploadPrefs prefs = new UploadPrefs(controller);
                    prefs.initialize();
                    controller.prefs = prefs;
                    BundleBuilder bundleBuilder = new BundleBuilder(controller);
                    bundleBuilder.initialize();
                    controller.bundleBuilder = bundleBuilder;
                    UploadRules rules = new UploadRules(controller);
                    rules.initialize();
                    controller.rules = rules;
                    UploadQueue queue = new UploadQueue(controller);
                    queue.initialize();
                    controller.queue = queue;
                    controller.monitor = new UploadMonitor(controller);
                    // A count mismatch is only logged; startup continues and initialized is still
                    // set.
                    if (controller.initializedComponents != controller.expectedComponents) {
                        controller.getLogger().NUL.aUx("Not all upload components initialized", controller.initializedComponents, controller.expectedComponents);
                    }
                    // Set only after every component field is assigned, and before
                    // storage.prepare() and start().
                    controller.initialized = true;
                    controller.getScheduler().aUM();
                    UploadStorage currentStorage = controller.storage;
                    AppDataController.checkInitialized(currentStorage);
                    currentStorage.prepare();
                    // Record the first start time once.
                    if (controller.prefs.initTime.get() == 0L) {
                        // Zero means unset, so a clock reading of exactly zero would be
                        // overwritten on the next start.
                        controller.prefs.initTime.set(controller.getClock().now());
                    }
                    controller.start();
                    return;
                }
            case 2:
                // The callback is read under the holder's lock. If it has been cleared, the
                // failure is dropped.
                synchronized (((tasks.FailureCallbackHolder)owner).lock) {
                    if (((tasks.FailureCallbackHolder)owner).callback != null) {
                        tasks.FailureCallback callback = ((tasks.FailureCallbackHolder)owner).callback;
                        Exception exception = ((tasks.PendingTask)argument).getException();
                        // A task in this branch must carry an exception; a null one throws instead
                        // of reaching onFailure.
                        Objects.requireNonNull(exception, "null reference");
                        callback.onFailure(exception);
                        return;
                    }
                    return;
                }
            case 3:
                ((callbacks.ValueConsumer)argument).accept(((callbacks.ValueHolder)owner).value);
                return;
            // Kind 4 lands here. The outcome is delivered only while the registration still has a
            // listener.
            default:
                synchronized (((listeners.ListenerRegistration)owner).lock) {
                    if (((listeners.ListenerRegistration)owner).listener != null) {
                        ((listeners.ResultListener)((listeners.ListenerRegistration)owner).listener).onResult((listeners.Outcome)argument);
                        return;
                    }
                    return;
                }
        }
    }

    /**
     * argument is the consumer and owner is the holder, the reverse of the parameter order.
     */
    public TaskRunnable(callbacks.ValueConsumer consumer, callbacks.ValueHolder holder) {
        kind = 3;
        argument = consumer;
        owner = holder;
    }

    public TaskRunnable(listeners.ListenerRegistration registration, listeners.Outcome outcome) {
        kind = 4;
        owner = registration;
        argument = outcome;
    }

    public TaskRunnable(tasks.FailureCallbackHolder holder, tasks.PendingTask task) {
        kind = 2;
        owner = holder;
        argument = task;
    }

    public TaskRunnable(AppDataController controller, ServiceInit init) {
        kind = 1;
        owner = controller;
        argument = init;
    }
}
