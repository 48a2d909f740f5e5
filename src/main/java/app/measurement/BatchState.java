/*
 * Holds one bundle in progress. message and events start null, while metadata is a final list
 * created here, so it is filled in place rather than replaced.
 */
package app.measurement;

import app.config2.Event;
import app.config2.Message;

import java.util.ArrayList;
import java.util.List;

/** One bundle being made: its message, its events in order and the raw_events rowids they came from. */
public final class BatchState {
    public final AppDataController controller;
    public Message message;
    public List<Event> events;
    public final List<Long> metadata = new ArrayList<>();

    public BatchState(AppDataController controller) {
        this.controller = controller;
    }
}
