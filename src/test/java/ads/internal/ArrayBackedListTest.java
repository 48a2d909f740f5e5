/*
 * Tests ArrayBackedList, which keeps its elements in a backing array plus a count of live slots,
 * so the array can be longer than the list. The tests cover inserts and removals that shift
 * elements, and truncate making a copy with a chosen capacity while leaving the source alone. They
 * also check that indexes are tested against the size and not the array length, and that the
 * shared EMPTY instance refuses changes.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ArrayBackedListTest {

    @Test
    public void listOperationsGrowAndShift() {
        // A zero-length array holds nothing, so every add must grow it. add(3, "d") runs when the
        // size is 3, which shows an insert at index == size is an append.
        ArrayBackedList<String> list = new ArrayBackedList<>(new String[0], 0);
        list.add("a");
        list.add("c");
        list.add(1, "b");
        list.add(3, "d");
        assertEquals(Arrays.asList("a", "b", "c", "d"), list);
        // set hands back the element it replaced.
        assertEquals("b", list.set(1, "B"));
        assertEquals("a", list.remove(0));
        assertEquals(Arrays.asList("B", "c", "d"), list);
        assertEquals(3, list.size());
    }

    @Test
    public void truncateCopiesWithCapacityAndKeepsOriginal() {
        // The array has three slots but the size is 2, so the null third slot is spare room and
        // not an element.
        ArrayBackedList<String> list = new ArrayBackedList<>(new String[] {"a", "b", null}, 2);
        ArrayBackedList<String> copy = (ArrayBackedList<String>) list.truncate(10);
        assertEquals(10, copy.elements.length);
        copy.add("c");
        assertEquals(Arrays.asList("a", "b", "c"), copy);
        assertEquals(Arrays.asList("a", "b"), list);
        // A capacity of 1 is below the size of 2, so truncate rejects it instead of dropping
        // elements.
        assertThrows(IllegalArgumentException.class, () -> list.truncate(1));
    }

    @Test
    public void indexesOutsideTheSizeThrow() {
        // The size is 1 in a two-slot array. get(1) fails even though the array has that slot, and
        // add(2, ...) fails because inserts go at most to index size, here 1.
        ArrayBackedList<String> list = new ArrayBackedList<>(new String[] {"a", "spare"}, 1);
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> list.add(2, "x"));
        assertThrows(IndexOutOfBoundsException.class, () -> list.remove(-1));
    }

    @Test
    public void emptyInstanceRefusesChanges() {
        List<Object> empty = ArrayBackedList.EMPTY;
        assertThrows(UnsupportedOperationException.class, () -> empty.add("x"));
        assertThrows(UnsupportedOperationException.class, () -> empty.add(0, "x"));
        assertEquals(0, empty.size());
    }
}
