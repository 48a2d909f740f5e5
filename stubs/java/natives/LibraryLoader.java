package natives;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the VPN SDK's native library loader: no native library is loaded here (their Java
 * stand-ins, such as PartnerCelpher, do the work); it records which libraries were asked for.
 */
public final class LibraryLoader {

    /** The names of the libraries asked for. */
    public static final Set<String> loaded = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private LibraryLoader() {
    }

    public static void loadLibrary(Context context, String name) {
        loaded.add(name);
    }
}
