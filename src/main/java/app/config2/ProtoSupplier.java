/*
 * Singleton that wraps a PrimaryFlagsImpl, created together with the static instance, in an
 * InstanceSupplier and then Suppliers.lazy. get() hands the call to that lazy supplier.
 */
package app.config2;

import supplier.Suppliers;

public final class ProtoSupplier implements LazySupplier {
    public static final ProtoSupplier instance = new ProtoSupplier();
    public final LazySupplier<PrimaryFlags> lazy;

    public ProtoSupplier() {
        LazySupplier<PrimaryFlags> lazySupplier = Suppliers.lazy(new InstanceSupplier(new PrimaryFlagsImpl()));
        this.lazy = lazySupplier;
    }

    @Override
    public final Object get() {
        return lazy.get();
    }
}
