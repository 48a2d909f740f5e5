package com.anchorfree.sdk;

/**
 * Replaces the VPN SDK's remote config loader of one client: when the client is logged in, it asks the
 * partner API (Aux) for the remote config and stores the answer in the carrier's RemoteConfigRepository (AUZ,
 * also named repository); app.vpn.async.TaskDispatcher kind 5, app.tasks.ContinuationTask kind 4 and
 * app.vpn.async.SuspendTask kind 5 are its steps.
 */
public class RemoteConfigLoader {
    public static final logging.EventLogger aUM = new logging.EventLogger("RemoteConfigLoader");
    /** The SDK's event listener registry; told (app.tasks.RemoteConfigUpdatedEvent) when a new config is stored. */
    public final EventListenerRegistry auX;
    public final com.anchorfree.partner.api.ClientInfo clientInfo;
    public final ConfigStore config;
    public final KeyValueStorage storage;
    /** The carrier id of the client. */
    public final String aUx;
    /** The carrier's stored remote config. */
    public final RemoteConfigRepository AUZ;
    /** The same store (the name app.tasks.MaintenanceTask reads). */
    public final RemoteConfigRepository repository;
    /** The partner API of the client; null without a client info. */
    public final RemoteApi Aux;
    /** Where the loader's steps run. */
    public final java.util.concurrent.Executor AuN = bolts.Task.BACKGROUND_EXECUTOR;

    public RemoteConfigLoader(com.anchorfree.partner.api.ClientInfo clientInfo, ConfigStore config, KeyValueStorage storage) {
        this.clientInfo = clientInfo;
        this.config = config;
        this.storage = storage;
        this.auX = di.DependencyRegistry.getInstance().get(EventListenerRegistry.class, null);
        this.aUx = clientInfo == null ? "" : clientInfo.getCarrierId();
        this.AUZ = new RemoteConfigRepository(SdkCore.getInstance() == null ? null : SdkCore.getInstance().context, new ConnectionStateStore(storage), aUx);
        this.repository = AUZ;
        this.Aux = clientInfo == null ? null : new RemoteApi(clientInfo);
    }

    /**
     * The client's remote config (meldetor.TransportConnectStep): the stored one when it was stored less than
     * maxAge ms ago, else (null into app.vpn.async.TaskDispatcher kind 5) asked of the partner API and stored;
     * the files a newly stored one names are then downloaded.
     */
    public bolts.Task<app.model.CallbackData> load(long maxAge) {
        long before = AUZ.storedAt();
        bolts.Task<app.model.CallbackData> loaded = bolts.Task.call(() -> {
            long storedAt = AUZ.storedAt();
            return storedAt > 0 && System.currentTimeMillis() - storedAt < maxAge ? AUZ.Aux() : null;
        }, AuN).continueWithTask(new app.vpn.async.TaskDispatcher(this), AuN);
        loaded.onSuccess(task -> AUZ.storedAt() != before ? files(task.getResult()) : null, AuN);
        return loaded;
    }

    /**
     * Downloads each file a newly stored config names under "files" (name: URL) and keeps it (sdk.ConfigTask,
     * app.tasks.ContinuationTask kind 7).
     */
    private Void files(app.model.CallbackData data) {
        com.google.gson.JsonObject body = new com.google.gson.Gson().fromJson(data.body, com.google.gson.JsonObject.class);
        if (body == null || !body.has("files")) {
            return null;
        }
        app.tasks.FileDownloader downloader = new app.tasks.FileDownloader(new okhttp3.OkHttpClient(),
                new java.io.File(AUZ.context.getFilesDir(), "remote"));
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> file : body.getAsJsonObject("files").entrySet()) {
            ConfigResult result = new ConfigResult();
            result.name = file.getKey();
            result.url = file.getValue().getAsString();
            new ConfigTask(this, result, downloader).load(result);
        }
        return null;
    }

    /**
     * The files a remote config names for download (sdk.ConfigResult is one; app.vpn.async.VpnCallbackTask
     * kind 3 applies a downloaded file with it).
     */
    public static class FilesObject {
        /** The file's name in the config ("cnl", ...). */
        public String name = "";
        /** Where it is downloaded from. */
        public String url = "";
    }

    /**
     * Keeps a downloaded file of the remote config (app.vpn.async.VpnCallbackTask kind 3): its path is stored
     * under "pref:remote:file:path:NAME:CARRIER", where app.tasks.CnlFileReader reads it, and the SDK's event
     * listeners are told the carrier's config part NAME changed (app.tasks.RemoteConfigCallback).
     */
    public void auX(java.io.File file, FilesObject files) {
        String key = String.format("pref:remote:file:path:%s:%s", files.name, aUx);
        ((PrefsStorage.PrefsEditor) storage.edit()).putString(key, file.getAbsolutePath()).apply();
        aUM.debug(null, "Stored file %s for %s", file, key);
        auX.send(new app.tasks.CarrierConfigEvent(aUx, files.name));
    }
}
