package nativecrash;

/** Stand-in (nothing here calls it) for Crashlytics' native component proxy. */
public class NativeComponentProxy {
    public final java.util.concurrent.atomic.AtomicReference<NativeComponent> availableComponent = new java.util.concurrent.atomic.AtomicReference<>();
}
