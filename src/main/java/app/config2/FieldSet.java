/*
 * Keeps up to capacity entries in insertion order in a list, and the rest in a key-sorted TreeMap.
 * put updates a key in whichever of the two holds it. After makeImmutable, every put or removeAt
 * throws UnsupportedOperationException, and iteration walks both stores through
 * MixedEntryIterator.
 */
package app.config2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Entries held first in a list (up to its capacity), then in a sorted map; once made immutable it refuses
 * changes. MixedEntryIterator walks both as one sequence.
 */
public final class FieldSet<K extends Comparable<K>, V> implements Iterable<Map.Entry<K, V>> {
    public final List<Map.Entry<K, V>> entries = new ArrayList<>();
    public final Map<K, V> map = new TreeMap<>();
    private final int capacity;
    private boolean immutable;

    public FieldSet(int capacity) {
        this.capacity = capacity;
    }

    public void put(K key, V value) {
        checkMutable();
        // A key already in the list is updated there in place, even when the list is full.
        for (Map.Entry<K, V> entry : entries) {
            if (entry.getKey().equals(key)) {
                entry.setValue(value);
                return;
            }
        }
        // New keys fill the list until it holds capacity entries; after that, or for a key already
        // in the map, the value goes to the map. With capacity 2, putting a, b and c leaves a and
        // b in the list and c in the map.
        if (entries.size() < capacity && !map.containsKey(key)) {
            entries.add(new java.util.AbstractMap.SimpleEntry<>(key, value));
        } else {
            map.put(key, value);
        }
    }

    public void makeImmutable() {
        immutable = true;
    }

    public void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Removes by list position only; entries held in the map cannot be reached by index.
     */
    public void removeAt(int index) {
        checkMutable();
        entries.remove(index);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new MixedEntryIterator(this);
    }
}
