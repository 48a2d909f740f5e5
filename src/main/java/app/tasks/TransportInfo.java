/*
 * Immutable holder of a transport name, returned unchanged by getTransport.
 */
package app.tasks;

/** The transport a set of credentials is for. */
public class TransportInfo {
    private final String transport;

    public TransportInfo(String transport) {
        this.transport = transport;
    }

    public String getTransport() {
        return transport;
    }
}
