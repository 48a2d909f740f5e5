/*
 * Tests FlatTable in two roles. Through BufferTable it reads slots and a vector length from a
 * little-endian table laid out by hand. Built directly it is a pool of 65536-byte ExoPlayer
 * Allocation blocks, whose capacity, reuse of returned blocks and trimming by setPosition are
 * checked.
 */
package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.upstream.Allocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Robolectric because ExoPlayer's Util reads android.os.Build when it loads.
@RunWith(RobolectricTestRunner.class)
public class FlatTableTest {

    @Test
    public void readsSlotsAndVectorLengthOfATable() {
        ByteBuffer bb = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        // The int 12 at 40 points back to the slot table at 28 (40 - 12); its shorts 8 and 12 are
        // followed by slots 4 and 6 holding 4 and 8, and slot 8 lies past the 8-byte slot table,
        // so it reads 0.
        bb.putShort(28, (short) 8).putShort(30, (short) 12).putShort(32, (short) 4).putShort(34, (short) 8);
        bb.putInt(40, 12);
        // Slot 4 leads to the int 20 at 44, and 44 + 20 = 64 holds 3, the length indirect(4)
        // returns.
        bb.putInt(44, 20).putInt(64, 3);

        FlatTable table = new BufferTable();
        table.setBuffer(40, bb);
        assertEquals(4, table.getSlot(4));
        assertEquals(8, table.getSlot(6));
        assertEquals(0, table.getSlot(8));
        assertEquals(3, table.indirect(4));

        table.setBuffer(0, null);
        // With no buffer set, every slot reads 0.
        assertEquals(0, table.getSlot(4));
    }

    @Test
    public void poolGivesBlocksAndTrimsToThePosition() {
        FlatTable pool = new FlatTable(1);
        Allocation a = pool.allocate();
        Allocation b = pool.allocate();
        assertEquals(65536, a.data.length);
        // capacity counts the bytes handed out: two blocks give 131072, and after both come back
        // it is 0.
        assertEquals(2 * 65536, pool.capacity());

        pool.appendArray(new Allocation[]{a, b});
        assertEquals(0, pool.capacity());
        // The next allocate reuses the last block returned, b.
        assertSame(b, pool.allocate());
        pool.append(b);

        // Raising the position keeps both; lowering it to 1 byte keeps one block, reset none.
        pool.setPosition(65536);
        assertEquals(2, pool.length);
        pool.setPosition(1);
        assertEquals(1, pool.length);
        // reset drops every held block.
        pool.reset();
        assertEquals(0, pool.length);
    }

    @Test
    public void blocksOutCountAgainstTheTrimTarget() {
        FlatTable pool = new FlatTable(2);
        pool.allocate();
        pool.appendAll(new Allocation[]{pool.allocate(), pool.allocate(), pool.allocate()});
        // Four blocks were allocated and three returned, so one 65536-byte block is still out.
        assertEquals(65536, pool.capacity());
        // 3 blocks cover 131073 bytes and 1 is out, so 2 of the 3 held stay.
        pool.setPosition(196608);
        pool.setPosition(131073);
        assertEquals(2, pool.length);
    }
}
