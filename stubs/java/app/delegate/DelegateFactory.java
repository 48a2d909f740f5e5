package app.delegate;

import app.config.vpn.ClassDescriptor;

/**
 * Replaces the VPN SDK's class inflator: makes an instance of the class that a class spec
 * (app.config.vpn.ClassDescriptor) names, with its no-argument constructor.
 */
public final class DelegateFactory {

    public static final DelegateFactory instance = new DelegateFactory();

    private DelegateFactory() {
    }

    public <T> T create(ClassDescriptor<T> spec) throws ReflectiveOperationException {
        return spec.create();
    }
}
