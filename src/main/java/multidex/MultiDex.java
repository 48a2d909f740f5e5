/*
 * Decides once, when the class loads, whether the VM loads secondary dex files itself. It also
 * keeps a synchronized record of the APKs passed to doInstallation, so each one is handled once.
 */
package multidex;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Multidex support for VMs that load only the first dex file. A VM of version 2.1 or later (ART) loads
 * the secondary dex files itself, and then nothing is patched.
 */
public class MultiDex {
    /** The APKs already installed, so each is installed once. */
    public static final Set<File> installedApk = new HashSet<>();
    /**
     * Computed from java.vm.version when the class loads; later changes to the property are not
     * seen.
     */
    public static final boolean IS_VM_MULTIDEX_CAPABLE = isVMMultidexCapable(System.getProperty("java.vm.version"));

    static boolean isVMMultidexCapable(String versionString) {
        if (versionString == null) {
            return false;
        }
        // lookingAt matches only at the start, so "2.1.0-extra" still parses; a string that does
        // not start with digits, a dot and digits gives false.
        Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
        if (!matcher.lookingAt()) {
            return false;
        }
        int major = Integer.parseInt(matcher.group(1));
        int minor = Integer.parseInt(matcher.group(2));
        // Examples: "1.6.0" gives false, while "2.1.0" and "10.0" give true.
        return major > 2 || (major == 2 && minor >= 1);
    }

    /**
     * Records the APK once; its secondary dex files are found under dataDir/secondaryFolderName. A VM
     * that reaches this loads only the first dex, and this build ships one dex, so nothing more is loaded.
     */
    public static void doInstallation(Context context, File sourceApk, File dataDir, String secondaryFolderName,
                                      String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
        synchronized (installedApk) {
            // add returns false for an APK already in the set, so a second call with the same file
            // returns before logging.
            if (!installedApk.add(sourceApk)) {
                return;
            }
            File dexDir = new File(dataDir, secondaryFolderName);
            Log.i("MultiDex", "MultiDex installation: " + sourceApk + " -> " + dexDir + " " + prefsKeyPrefix);
        }
    }
}
