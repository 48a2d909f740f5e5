/*
 * Singleton that wraps a SecondaryFlagsImpl, created together with the static instance, in an
 * InstanceSupplier and then Suppliers.lazy. get() hands the call to that lazy supplier.
 */
package app.config2;

import supplier.Suppliers;

public final class ProtoSupplierAlt implements LazySupplier {
    public static final ProtoSupplierAlt instance = new ProtoSupplierAlt();
    public final LazySupplier<SecondaryFlags> lazy;

    public ProtoSupplierAlt() {
        LazySupplier<SecondaryFlags> lazySupplier = Suppliers.lazy(new InstanceSupplier(new SecondaryFlagsImpl()));
        this.lazy = lazySupplier;
    }

    @Override
    public final Object get() {
        return lazy.get();
    }
}
