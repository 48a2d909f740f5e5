package persistence;

/**
 * Replaces the VPN SDK's store of pending partner-API requests (the sources also name it store.Store and
 * app.transport.api.TransportApi, with send for recordError and close for remove); sdk.CredentialsCache is the one. Each
 * request is kept under its key (sdk.CredentialsCache.nonce()) until its answer: recordError keeps the error of a failed
 * request, remove forgets a request that succeeded (app.vpn.async.CredentialsCallback, TaskCallback).
 */
public interface CredentialStore {
    void recordError(String key, Exception error);

    void remove(String key);
}
