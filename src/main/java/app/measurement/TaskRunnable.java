/*
 * Runs the controller's startup on the scheduler. It creates the network receiver, database, app
 * data manager, bundle builder and upload rules, and calls initialize on each one before storing
 * it in a controller field. It logs a count mismatch, marks the components ready, prepares the
 * database, records the first start time once, and finally calls controller.start().
 */
package app.measurement;

import com.google.android.gms.measurement.internal.ConfigValues;

import java.util.Objects;

/**
 * One Runnable for the controller's startup (kind 1). Only the constructors set kind, and kind chooses
 * the branch in run() and how owner and argument are cast.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                {
                    // These casts match the constructor, the only place that sets kind.
                    AppDataController controller = (AppDataController)owner;
                    ServiceInit init = (ServiceInit)argument;
                    controller.getScheduler().checkOnWorker();
                    controller.networkReceiver = new NetworkBroadcastReceiver(controller);
                    AppDatabase storage = new AppDatabase(controller);
                    storage.initialize();
                    controller.database = storage;
                    ConfigValues featureConfig = controller.getFlags();
                    RemoteConfigStore configProvider = controller.configStore;
                    // configStore must be set before this runs. If it is null, the
                    // NullPointerException stops startup before any later component is created.
                    Objects.requireNonNull(configProvider, "null reference");
                    featureConfig.provider = configProvider;
                    AppDataManager prefs = new AppDataManager(controller);
                    prefs.initialize();
                    controller.appDataManager = prefs;
                    BundleBuilder bundleBuilder = new BundleBuilder(controller);
                    bundleBuilder.initialize();
                    controller.bundleBuilder = bundleBuilder;
                    ServiceFlags rules = new ServiceFlags(controller);
                    rules.initialize();
                    controller.uploadScheduler = rules;
                    // The referrer reporter is the only component stored without an initialize
                    // call.
                    controller.referrerReporter = new EventBatch(controller);
                    // A count mismatch is only logged; startup continues and componentsReady is still
                    // set.
                    if (controller.initializedComponents != controller.expectedComponents) {
                        controller.getLogger().error.log("Not all upload components initialized", controller.initializedComponents, controller.expectedComponents);
                    }
                    controller.componentsReady = true;
                    controller.getScheduler().checkOnWorker();
                    AppDatabase currentStorage = controller.database;
                    // The database is checked again before prepare is called.
                    AppDataController.checkInitialized(currentStorage);
                    currentStorage.prepare();
                    // Record the first start time once.
                    if (controller.appDataManager.initTime.get() == 0L) {
                        controller.appDataManager.initTime.set(controller.getClock().now());
                    }
                    // Called last, after every controller field above has been assigned.
                    controller.start();
                    return;
                }
        }
    }

    public TaskRunnable(AppDataController controller, ServiceInit init) {
        kind = 1;
        owner = controller;
        argument = init;
    }
}
