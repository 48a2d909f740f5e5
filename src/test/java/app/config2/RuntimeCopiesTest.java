/*
 * Tests FieldSet's entry iterator, its immutable mode, and three shared singletons. FieldSet keeps
 * its first entries in a list up to the capacity given to its constructor and puts the rest in a
 * map; its iterator walks the list and then the map.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RuntimeCopiesTest {

    @Test
    public void mixedIteratorWalksListThenMapAndRemovesFromEither() {
        // With capacity 2, keys 1 and 2 go into the entries list and key 3 goes into the map.
        FieldSet<Integer, String> set = new FieldSet<>(2);
        set.put(1, "a");
        set.put(2, "b");
        set.put(3, "c");
        List<Integer> order = new ArrayList<>();
        Iterator<Map.Entry<Integer, String>> it = set.iterator();
        while (it.hasNext()) {
            int key = it.next().getKey();
            order.add(key);
            // Removing 1 from the list and 3 from the map while iterating still visits 2, so a
            // removal does not skip the next entry.
            if (key == 1 || key == 3) {
                it.remove();
            }
        }
        assertEquals(List.of(1, 2, 3), order);
        // Only key 2 remains, held in the list.
        assertEquals(1, set.entries.size());
        assertTrue(set.map.isEmpty());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void immutableSetRefusesRemoval() {
        FieldSet<Integer, String> set = new FieldSet<>(2);
        set.put(1, "a");
        // Once the set is made immutable, the iterator's remove throws
        // UnsupportedOperationException.
        set.makeImmutable();
        Iterator<Map.Entry<Integer, String>> it = set.iterator();
        it.next();
        it.remove();
    }

    @Test(expected = IllegalStateException.class)
    public void removeBeforeNextFails() {
        // Calling remove before next has nothing to remove and throws IllegalStateException.
        new FieldSet<Integer, String>(1).iterator().remove();
    }

    @Test
    public void verifierAndInfoFactoryFollowTheirTypes() {
        // The answer depends on the particular value, not on it being nonzero: 2 passes and 9 does
        // not.
        assertTrue(NonZeroCheck.instance.isNonZero(2));
        assertFalse(NonZeroCheck.instance.isNonZero(9));
        assertTrue(MessageInfoFactory.instance.isSupported(Message.class));
        assertNotNull(MessageInfoFactory.instance.messageInfoFor(Message.class));
        try {
            // An unsupported class is refused with a message ending in its class name.
            MessageInfoFactory.instance.messageInfoFor(String.class);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().endsWith("java.lang.String"));
        }
        // Every call returns the same instance.
        assertSame(ProtoSupplier.instance.get(), ProtoSupplier.instance.get());
    }
}
