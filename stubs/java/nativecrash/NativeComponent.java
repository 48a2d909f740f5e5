package nativecrash;

/** Stand-in (nothing here calls it) for Crashlytics' native component. */
public interface NativeComponent {
}
