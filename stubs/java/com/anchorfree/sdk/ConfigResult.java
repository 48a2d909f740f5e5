package com.anchorfree.sdk;

import network.NetworkSnapshot;

/**
 * Replaces the VPN SDK's remote config result: the files a remote config named (a RemoteConfigLoader.FilesObject,
 * which app.tasks.ContinuationTask kind 7 hands to the download). ResultHolder is the session manager's
 * start result that ContinuationTask kinds 8 and 9 complete with the network snapshot.
 */
public class ConfigResult extends RemoteConfigLoader.FilesObject {

    /** A start result and the snapshot of the network taken after it (null until taken). */
    public static class ResultHolder {
        public NetworkSnapshot state;
    }
}
