package app.config2;

/** The secondary measurement flag group that ProtoSupplierAlt holds. */
public interface SecondaryFlags {
}
