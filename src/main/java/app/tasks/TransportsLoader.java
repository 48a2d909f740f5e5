/*
 * Captures the generic type List<TransportConfig> for Gson; the store argument is not kept.
 */
package app.tasks;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class TransportsLoader extends TypeToken<List<TransportConfig>> {
    public TransportsLoader(com.anchorfree.sdk.ConfigStore websocket) {
    }
}
