package com.anchorfree.sdk;

/** Replaces the VPN SDK's class loader: makes an instance of a class named in the stored dependency settings. */
public final class ClassInstantiator {
    private ClassInstantiator() {
    }

    /** A new instance of the class named, or null when the name is empty or the class cannot be made. */
    public static <T> T Aux(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
