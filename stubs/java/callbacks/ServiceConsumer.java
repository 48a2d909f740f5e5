package callbacks;

/** Stand-in (nothing here calls it) for the VPN SDK client's consumer of the bound remote service. */
public interface ServiceConsumer {
    void applyConfig(Object service) throws android.os.RemoteException;
}
