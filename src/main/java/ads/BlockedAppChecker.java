/*
 * Checks whether a package hash, written as a decimal string, exactly equals one comma-separated
 * entry of AppConfig.blockList. Spaces around an entry prevent a match.
 */
package ads;

import java.util.Arrays;
import java.util.List;

import remote.AppConfig;

public class BlockedAppChecker {

    public static Boolean isInBlockedList(int packageHash) {
        String blockList = AppConfig.blockList;
        List<String> blockArray = Arrays.asList(blockList.split(","));

        if (blockArray.contains(String.valueOf(packageHash))) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
}
