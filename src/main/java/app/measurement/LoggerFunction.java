/*
 * Forwards an EES log message to the verbose log of the store's service, tagged "EES".
 */
package app.measurement;

/** The EES function internal.logger: a line in the engine's log. */
public final class LoggerFunction {
    private final RemoteConfigStore store;

    public LoggerFunction(RemoteConfigStore store) {
        this.store = store;
    }

    public void call(String message) {
        store.service.getLogger().verbose.log("EES", message);
    }
}
