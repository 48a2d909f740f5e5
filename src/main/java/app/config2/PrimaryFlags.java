package app.config2;

/** The primary measurement flag group that ProtoSupplier holds. */
public interface PrimaryFlags {
}
