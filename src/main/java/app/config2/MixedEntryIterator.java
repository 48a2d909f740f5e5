/*
 * Iterates a FieldSet's entries, first the entries list by position and then the map, whose
 * iterator is created only when first needed. index starts at -1 and holds the last list slot
 * returned. remove deletes from the map through its iterator once the list is done. Otherwise it
 * deletes from the list and steps index back, so the next call reads the element that shifted into
 * the freed slot.
 */
package app.config2;

import java.util.Iterator;
import java.util.Map;

public final class MixedEntryIterator implements Iterator {
    public Iterator<Map.Entry> mapIterator;
    public boolean canRemove;
    public final FieldSet owner;
    public int index;

    public final Iterator<Map.Entry> lazyMapIterator() {
        if (mapIterator == null) {
            mapIterator = owner.map.entrySet().iterator();
        }
        return mapIterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int i = index;
        // index + 1 is the slot that next() reads. For example, with index -1 and two list
        // entries, 0 < 2 gives true.
        if (i + 1 < owner.entries.size()) {
            return true;
        }
        return !owner.map.isEmpty() && lazyMapIterator().hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        canRemove = true;
        int i = index + 1;
        index = i;
        return i < owner.entries.size() ? (Map.Entry) owner.entries.get(index) : lazyMapIterator().next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        // One remove is allowed per next(), since canRemove is reset to false below.
        if (!canRemove) {
            throw new IllegalStateException("remove() was called before next()");
        }
        canRemove = false;
        owner.checkMutable();
        if (index >= owner.entries.size()) {
            lazyMapIterator().remove();
            return;
        }
        FieldSet fieldSet = owner;
        int i = index;
        index = i - 1;
        fieldSet.removeAt(i);
    }

    public MixedEntryIterator(FieldSet fieldSet) {
        this.owner = fieldSet;
        this.index = -1;
    }
}
