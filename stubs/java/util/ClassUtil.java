package util;

import app.config.vpn.ClassDescriptor;

/** Replaces the VPN SDK's class helper. */
public final class ClassUtil {

    private ClassUtil() {
    }

    public static <T> ClassDescriptor<T> instanceOf(Class<T> type) {
        return new ClassDescriptor<>(type.getName());
    }
}
