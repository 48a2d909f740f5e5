package remote;

/** Replaces the VPN SDK's remote event sink of the VPN process. */
public interface RemoteEventSink {
    void send(android.os.Bundle event) throws android.os.RemoteException;
}
