package app.tasks;

import java.util.List;

import typetoken.TypeToken;

public class TransportsLoader extends TypeToken<List<TransportConfig>> {
    public TransportsLoader(com.anchorfree.sdk.ConfigStore websocket) {
    }
}
