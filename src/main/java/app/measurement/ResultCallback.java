/*
 * Callback that takes one result's string, int, throwable, bytes and string-list map.
 */
package app.measurement;

import java.util.List;
import java.util.Map;

public interface ResultCallback {
    void onResult(String s, int n, Throwable t, byte[] array, Map<String, List<String>> map);
}
