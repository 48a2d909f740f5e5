/*
 * Holds per-index filter state for one appId in two bit sets and two index-keyed maps. mergeFrom
 * folds each FilterOutcome into that state, and toProto turns the state into a ResultMessage with
 * nested FilterData. The first constructor starts an empty, enabled state. The second rebuilds a
 * disabled state from stored values. mergeFrom reads the owner's service config to choose whether
 * event timestamps are deduplicated.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.MessageUtils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.config2.FilterData;
import app.config2.IndexedTimestamp;
import app.config2.IndexedTimestampList;
import app.config2.MessageBuilderBase;
import app.config2.ResultMessage;
import androidx.collection.ArrayMap;

public final class SessionState {
    public String appId;
    public boolean enabled;
    /**
     * Holds the value bit for each index and is written only where the outcome carries a value.
     */
    public BitSet boolValues;
    /**
     * Marks the indexes whose outcome carried isSet, kept apart from boolValues.
     */
    public BitSet boolIsSet;
    /**
     * Maps an index to its event timestamps, each stored after integer division by 1000.
     */
    public Map<Integer, List<Long>> listValues;
    /**
     * Maps an index to the largest timestamp seen for it, divided by 1000.
     */
    public Map<Integer, Long> longValues;
    public FilterData metadata;
    public final BundleBuilder owner;

    /**
     * Only the outcome fields that are non-null change the state, all at outcome's index. A null
     * field leaves the stored value as it was.
     */
    public final void mergeFrom(FilterOutcome outcome) {
        int index = outcome.getIndex();
        if (outcome.isSet != null) {
            boolIsSet.set(index, outcome.isSet);
        }
        if (outcome.value != null) {
            boolValues.set(index, outcome.value);
        }
        if (outcome.timestamp != null) {
            // Integer division drops the remainder. For example, 5999 becomes 5; if 7 is already
            // stored, the strict greater-than below keeps 7.
            long l = outcome.timestamp / 1000;
            Integer key = index;
            Long value = longValues.get(key);
            if (value == null || l > value) {
                longValues.put(key, l);
            }
        }
        // The list for an index is created on the first event timestamp for that index.
        if (outcome.eventTimestamp != null) {
            List<Long> list2;
            Integer key2 = index;
            List<Long> list = listValues.get(key2);
            if (list == null) {
                list2 = new ArrayList<Long>();
                listValues.put(key2, list2);
            }
            else {
                list2 = list;
            }
            // A clear here means the list holds only the timestamp added below.
            if (outcome.resetsTimestamps()) {
                list2.clear();
            }
            // The config is checked again for each outcome, so switching DEDUPLICATE_TIMESTAMPS
            // changes behaviour between calls.
            if (owner.service.config.isEnabled(appId, ConfigKeys.DEDUPLICATE_TIMESTAMPS) && outcome.resetsDedupedTimestamps()) {
                list2.clear();
            }
            if (owner.service.config.isEnabled(appId, ConfigKeys.DEDUPLICATE_TIMESTAMPS)) {
                // With dedup, 2500 and 2900 both become 2 and are stored once; without it both are
                // appended.
                Long value2 = outcome.eventTimestamp / 1000;
                if (!list2.contains(value2)) {
                    list2.add(value2);
                }
            }
            else {
                list2.add(outcome.eventTimestamp / 1000);
            }
        }
    }

    /**
     * Builds the message for id. Before every write the builder's instance is copied if isBuilt
     * is set, and the flag is then cleared.
     */
    public final ResultMessage toProto(int id) {
        MessageBuilderBase resultBuilder = ResultMessage.newBuilder();
        if (resultBuilder.isBuilt) {
            resultBuilder.copyOnWrite();
            resultBuilder.isBuilt = false;
        }
        ResultMessage.setId((ResultMessage)resultBuilder.instance, id);
        boolean enabled = this.enabled;
        if (resultBuilder.isBuilt) {
            resultBuilder.copyOnWrite();
            resultBuilder.isBuilt = false;
        }
        ResultMessage.setEnabled((ResultMessage)resultBuilder.instance, enabled);
        FilterData metadata = this.metadata;
        if (metadata != null) {
            if (resultBuilder.isBuilt) {
                resultBuilder.copyOnWrite();
                resultBuilder.isBuilt = false;
            }
            ResultMessage.setMetadata((ResultMessage)resultBuilder.instance, metadata);
        }
        MessageBuilderBase dataBuilder = FilterData.newBuilder();
        // Both bit sets are turned into lists of longs by MessageUtils.toLongList before they are
        // stored.
        List<Long> valueBits = MessageUtils.toLongList(this.boolValues);
        if (dataBuilder.isBuilt) {
            dataBuilder.copyOnWrite();
            dataBuilder.isBuilt = false;
        }
        FilterData.setValueBits((FilterData)dataBuilder.instance, valueBits);
        List<Long> presenceBits = MessageUtils.toLongList(this.boolIsSet);
        if (dataBuilder.isBuilt) {
            dataBuilder.copyOnWrite();
            dataBuilder.isBuilt = false;
        }
        FilterData.setPresenceBits((FilterData)dataBuilder.instance, presenceBits);
        List<IndexedTimestamp> timestamps;
        // A null longValues leaves the timestamps field unset. Entries with a null value are
        // skipped.
        if (this.longValues == null) {
            timestamps = null;
        }
        else {
            timestamps = new ArrayList<IndexedTimestamp>(this.longValues.size());
            // The output order follows the map's key order.
            for (Integer key : this.longValues.keySet()) {
                Long value = this.longValues.get(key);
                if (value == null) {
                    continue;
                }
                MessageBuilderBase timestampBuilder = IndexedTimestamp.newBuilder();
                int intValue = key;
                if (timestampBuilder.isBuilt) {
                    timestampBuilder.copyOnWrite();
                    timestampBuilder.isBuilt = false;
                }
                IndexedTimestamp.setIndex((IndexedTimestamp)timestampBuilder.instance, intValue);
                long longValue = value;
                if (timestampBuilder.isBuilt) {
                    timestampBuilder.copyOnWrite();
                    timestampBuilder.isBuilt = false;
                }
                IndexedTimestamp.setTimestamp((IndexedTimestamp)timestampBuilder.instance, longValue);
                timestamps.add((IndexedTimestamp)timestampBuilder.build());
            }
        }
        if (timestamps != null) {
            if (dataBuilder.isBuilt) {
                dataBuilder.copyOnWrite();
                dataBuilder.isBuilt = false;
            }
            FilterData.setTimestamps((FilterData)dataBuilder.instance, timestamps);
        }
        List<IndexedTimestampList> timestampLists;
        // A null listValues writes an empty list instead, unlike the unset timestamps field above.
        if (this.listValues == null) {
            timestampLists = Collections.emptyList();
        }
        else {
            ArrayList<IndexedTimestampList> lists = new ArrayList<IndexedTimestampList>(this.listValues.size());
            for (Integer index : this.listValues.keySet()) {
                MessageBuilderBase listBuilder = IndexedTimestampList.newBuilder();
                int indexValue = index;
                if (listBuilder.isBuilt) {
                    listBuilder.copyOnWrite();
                    listBuilder.isBuilt = false;
                }
                IndexedTimestampList.setIndex((IndexedTimestampList)listBuilder.instance, indexValue);
                List<Long> values = this.listValues.get(index);
                if (values != null) {
                    // Sorts the stored list in place, so toProto also reorders this state's own
                    // lists.
                    Collections.sort(values);
                    if (listBuilder.isBuilt) {
                        listBuilder.copyOnWrite();
                        listBuilder.isBuilt = false;
                    }
                    IndexedTimestampList.setTimestamps((IndexedTimestampList)listBuilder.instance, values);
                }
                // An index whose list is null still gets an entry that carries only its index.
                lists.add((IndexedTimestampList)listBuilder.build());
            }
            timestampLists = lists;
        }
        if (dataBuilder.isBuilt) {
            dataBuilder.copyOnWrite();
            dataBuilder.isBuilt = false;
        }
        FilterData.setTimestampLists((FilterData)dataBuilder.instance, timestampLists);
        if (resultBuilder.isBuilt) {
            resultBuilder.copyOnWrite();
            resultBuilder.isBuilt = false;
        }
        // The data message is built and attached last; metadata was set above only when it is
        // non-null.
        ResultMessage.setData((ResultMessage)resultBuilder.instance, (FilterData)dataBuilder.build());
        return (ResultMessage)resultBuilder.build();
    }

    /**
     * Every collection starts empty, so mergeFrom can write into them without null checks.
     */
    public SessionState(BundleBuilder owner, String appId) {
        this.owner = owner;
        this.appId = appId;
        this.enabled = true;
        this.boolValues = new BitSet();
        this.boolIsSet = new BitSet();
        this.longValues = new ArrayMap<>();
        this.listValues = new ArrayMap<>();
    }

    /**
     * Rebuilds state from stored data. The bit sets and map are kept as passed, each listTimestamps entry
     * becomes a one-element list, and enabled starts false.
     */
    public SessionState(BundleBuilder owner, String appId, FilterData metadata, BitSet valueBits, BitSet presenceBits, Map<Integer, Long> timestamps, Map<Integer, Long> listTimestamps) {
        this.owner = owner;
        this.appId = appId;
        this.boolValues = valueBits;
        this.boolIsSet = presenceBits;
        // Because the maps and sets are kept as passed, later mergeFrom calls change the caller's
        // objects.
        this.longValues = timestamps;
        this.listValues = new ArrayMap<>();
        // listTimestamps must be a ArrayMap; any other Map type throws ClassCastException here.
        for (Integer key : ((ArrayMap<Integer, Long>)listTimestamps).keySet()) {
            ArrayList<Long> list = new ArrayList<Long>();
            // Each stored index holds one value, and later mergeFrom calls can append to its list.
            list.add(listTimestamps.get(key));
            this.listValues.put(key, list);
        }
        this.enabled = false;
        this.metadata = metadata;
    }
}
