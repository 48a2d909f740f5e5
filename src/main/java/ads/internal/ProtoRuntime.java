package ads.internal;

/**
 * Version of the proto runtime.
 */
public final class ProtoRuntime {

    public static int version = 1;
}
