/*
 * State for a single request over a service connection: a lock object, the numeric state, a
 * started flag, the request id, and a settable future for the result, plus the client that
 * connects and disconnects.
 */
package ads.internal;

/**
 * A request over a service connection that is made once: state 1 until then, 3 after.
 */
public final class ConnectionRequest {

    public final Object lock = new Object();
    /**
     * Starts at 1; 3 marks a request already made.
     */
    public int state = 1;
    public boolean started;
    public String requestId;
    public final com.google.android.gms.internal.ads.SettableResult future = new com.google.android.gms.internal.ads.SettableResult();
    public final Client client;

    public ConnectionRequest(Client client) {
        this.client = client;
    }

    /** The service client: connects, and disconnects when the request is done. */
    public interface Client {

        void checkAvailabilityAndConnect();

        void disconnect();
    }
}
