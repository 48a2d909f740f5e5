package app.tasks;

/** Replaces the VPN SDK's holder of a check's outcome, handed on once the chain before it has ended. */
public class ConnectivityCheck {
    public final Object result;

    public ConnectivityCheck(Object result) {
        this.result = result;
    }
}
