package app.tasks;

import java.util.List;

public class TransportsLoader extends f9.aux_2<List<TransportConfig>> {
    public TransportsLoader(com.anchorfree.sdk.COMJ_2 websocket) {
    }
}
