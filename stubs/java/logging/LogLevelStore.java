package logging;

import com.anchorfree.sdk.KeyValueStorage;

/** Replaces the VPN SDK's log level holder: aUx is the level, stored under "unified:LOGGER:level". */
public class LogLevelStore {

    public int aUx = 7;
    private final KeyValueStorage storage;

    public LogLevelStore(KeyValueStorage storage) {
        this.storage = storage;
    }

    public void aUx(int level) {
        aUx = level;
        ((com.anchorfree.sdk.PrefsStorage.PrefsEditor) storage.edit()).putLong("unified:LOGGER:level", level).apply();
    }
}
