/*
 * Base of every engine component. Construction adds one to controller.expectedComponents and a
 * successful initialize adds one to initializedComponents, so the controller can compare the two
 * counts. initialize runs onInitialize before counting and setting the flag, so if onInitialize
 * throws, neither happens and a later call may try again. A second successful call throws. All the
 * check methods are thin aliases over checkThread or ensureActive.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementHub;

/**
 * A part of the engine that the controller creates and initializes once. The hub and the controller go
 * under the several names the parts read them by; checkThread/checkWorkerThread require the worker, ensureActive and
 * its aliases require initialize() to have run.
 */
public abstract class BaseConfigComponent {
    public final AppDataController controller;
    public final AppDataController dataController;
    public final AppDataController engine;
    public final AppDataController parent;
    public final MeasurementHub appMeasurement;
    public final MeasurementHub service;
    public final MeasurementHub services;
    public final MeasurementHub session;
    public final MeasurementHub owner;
    public final MeasurementHub hub;
    public boolean initialized;

    protected BaseConfigComponent(AppDataController controller) {
        // The chained assignments make all four controller names, and all six hub names below, the
        // same object.
        this.controller = this.dataController = this.engine = this.parent = controller;
        this.appMeasurement = this.service = this.services = this.session = this.owner = this.hub = controller.hub;
        controller.expectedComponents++;
    }

    /** Work done once when the component is initialized. */
    protected void onInitialize() {
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Subclass work runs first; the counter and the flag change only if it returns normally.
        onInitialize();
        controller.initializedComponents++;
        initialized = true;
    }

    public final void init() {
        initialize();
    }

    public final void checkThread() {
        // Delegates to the hub's threads object; this class adds no check of its own.
        service.getThreads().checkOnWorker();
    }

    public final void checkWorkerThread() {
        checkThread();
    }

    public final void ensureActive() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void requireInitialized() {
        ensureActive();
    }

    public final void ensureInitialized() {
        ensureActive();
    }

    public final void assertInitialized() {
        ensureActive();
    }

    public final void beginUpdate() {
        ensureActive();
    }
}
