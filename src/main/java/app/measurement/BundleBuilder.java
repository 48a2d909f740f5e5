/*
 * Reads every audience_filter_values row of the app, ordered by audience_id, and parses each
 * current_results blob as FilterData. From it the method rebuilds the value and presence BitSets
 * and an index-to-timestamp map, wraps them in a SessionState, and converts that into a
 * ResultMessage tagged with the row's audience id. The cursor closes through try-with-resources,
 * even when a row throws.
 */
package app.measurement;

import android.database.Cursor;

import androidx.collection.ArrayMap;

import app.config2.Event;
import app.config2.FilterData;
import app.config2.IndexedTimestamp;
import app.config2.Option;
import app.config2.ProtoParseException;
import app.config2.ResultMessage;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

/**
 * Adds an app's audience results to its bundles: the state each audience holds in audience_filter_values,
 * as SessionState writes it.
 */
public final class BundleBuilder extends BaseConfigComponent {
    public BundleBuilder(AppDataController controller) {
        super(controller);
    }

    public List<ResultMessage> buildAudienceResults(String appId, List<Event> events, List<Option> options, long start, long end) {
        // Both checks run before any query: the thread check first, then the check that initialize
        // has run.
        checkThread();
        ensureActive();
        List<ResultMessage> results = new ArrayList<>();
        try (Cursor cursor = controller.database.getDatabase().query("audience_filter_values",
                new String[] {"audience_id", "current_results"}, "app_id=?", new String[] {appId}, null, null, "audience_id")) {
            while (cursor.moveToNext()) {
                FilterData data;
                try {
                    data = FilterData.newBuilder().instance.parse(cursor.getBlob(1));
                } catch (ProtoParseException e) {
                    service.getLogger().error.log("Failed to merge filter results. appId", appId, e);
                    // A blob that fails to parse is logged and skipped, so one bad row doesn't
                    // drop the other audiences.
                    continue;
                }
                Map<Integer, Long> timestamps = new ArrayMap<>();
                for (IndexedTimestamp timestamp : data.getTimestamps()) {
                    // Turns the timestamp list into a map; if an index repeats, the later entry
                    // wins.
                    timestamps.put(timestamp.getIndex(), timestamp.getTimestamp());
                }
                // The last map is passed in empty.
                SessionState state = new SessionState(this, appId, data, bits(data.getValueBits()), bits(data.getPresenceBits()),
                        timestamps, new ArrayMap<Integer, Long>());
                // Column 0 is audience_id, the first column named in the query.
                results.add(state.toProto(cursor.getInt(0)));
            }
        }
        return results;
    }

    /**
     * BitSet.valueOf reads each long as 64 bits, lowest bit first: word 0 holds bits 0–63 and word
     * 1 holds bits 64–127. For example [5] sets bits 0 and 2, and an empty list gives an empty
     * BitSet.
     */
    private static BitSet bits(List<Long> words) {
        long[] array = new long[words.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = words.get(i);
        }
        return BitSet.valueOf(array);
    }
}
