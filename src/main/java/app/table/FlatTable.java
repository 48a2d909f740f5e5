/*
 * Works either as a pool of blocks or as a reader over a binary table in a ByteBuffer, and the
 * type fixed at construction decides which. In pool mode, allocate hands out 65536-byte blocks and
 * counts them in offset. appendArray and appendAll push blocks back onto the slots stack and wake
 * waiters. setPosition records a target size in base, and trim drops held blocks above it. In
 * reader mode, setBuffer must run first to set base, offset and length, which getSlot and indirect
 * then read; every pool method locks on the instance.
 */
package app.table;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.util.Util;

/**
 * Depending on {@code type}, a pool of blocks (types 1 and 2) or a view on a table
 * stored in a {@link ByteBuffer} (any other type).
 */
public class FlatTable {
    /**
     * In pool mode, the target size in bytes set by setPosition; in reader mode, the position
     * setBuffer was given.
     */
    public int base;
    public Object buffer;
    /**
     * Number of held blocks in pool mode; number of entries in reader mode, which bounds getSlot.
     */
    public int length;
    /**
     * Blocks handed out minus blocks returned in pool mode; start of the entry table in reader
     * mode.
     */
    public int offset;
    /**
     * Stack of held blocks filled from index 0; in reader mode, the shared instance instead.
     */
    public Object slots;
    public final int type;

    public FlatTable(int type) {
        this.type = type;
        // Types 1 and 2 get the same pool set-up; any other type skips it and only takes the
        // shared instance.
        if (type != 1) {
            if (type != 2) {
                if (SharedInstance.instance == null) {
                    SharedInstance.instance = new SharedInstance();
                }
                this.slots = SharedInstance.instance;
                return;
            } else {
                this.length = 0;
                this.slots = new Allocation[100];
                // One-element scratch array that append reuses, so a single block can go through
                // appendArray without a new array.
                this.buffer = new Allocation[1];
                return;
            }
        }
        this.length = 0;
        this.slots = new Allocation[100];
        this.buffer = new Allocation[1];
    }

    public synchronized void append(Allocation block) {
        ((Allocation[]) this.buffer)[0] = block;
        // Reuse of the scratch slot is guarded by this method's lock, which appendArray re-enters.
        appendArray((Allocation[]) this.buffer);
    }

    /**
     * Hands out the last held block, or a new 65536-byte one when none is held. offset counts the
     * blocks out, so capacity rises by 65536 bytes each.
     */
    public synchronized Allocation allocate() {
        this.offset++;
        if (this.length > 0) {
            Allocation[] items = (Allocation[]) this.slots;
            // Last in, first out; the vacated slot is cleared so the pool stops referring to the
            // block.
            Allocation block = items[--this.length];
            items[this.length] = null;
            return block;
        }
        return new Allocation(new byte[C.DEFAULT_BUFFER_SEGMENT_SIZE], 0);
    }

    /**
     * Same growth and counting rules as appendArray, for Allocation.
     */
    public synchronized void appendAll(Allocation[] blocks) {
        int count = this.length;
        int added = blocks.length;
        int needed = count + added;
        Allocation[] current = (Allocation[]) this.slots;
        int currentLength = current.length;
        // Grows to double the size or to exactly what is needed, whichever is larger: 60 held plus
        // 50 returned in 100 slots gives max(200, 110) = 200.
        if (needed >= currentLength) {
            this.slots = Arrays.copyOf(current, Math.max(currentLength + currentLength, needed));
        }
        for (Allocation block : blocks) {
            Object[] items = (Object[]) this.slots;
            int index = this.length;
            this.length = index + 1;
            items[index] = block;
        }
        // Returned blocks are no longer out, so offset drops by their count; notifyAll wakes any
        // thread waiting on this pool's monitor.
        this.offset -= blocks.length;
        notifyAll();
    }

    public int capacity() {
        switch (this.type) {
            case 1:
                synchronized (this) {
                    // Bytes currently handed out: 3 blocks out gives 3 × 65536 = 196608.
                    return this.offset * C.DEFAULT_BUFFER_SEGMENT_SIZE;
                }
            default:
                synchronized (this) {
                    return this.offset * C.DEFAULT_BUFFER_SEGMENT_SIZE;
                }
        }
    }

    public int getSlot(int slot) {
        if (slot < this.length) {
            // Reads a 16-bit value at byte offset + slot; a slot at or past length reads as 0.
            return ((ByteBuffer) this.buffer).getShort(this.offset + slot);
        }
        return 0;
    }

    public int indirect(int position) {
        int start = position + this.base;
        // The int at base + position is an offset relative to that spot: with base 100, position 4
        // and 20 stored at 104, the int at 124 is returned.
        int target = ((ByteBuffer) this.buffer).getInt(start) + start;
        return ((ByteBuffer) this.buffer).getInt(target);
    }

    public void reset() {
        switch (this.type) {
            case 1:
                synchronized (this) {
                    // Setting 0 makes trim drop every held block, unless base was already 0, in
                    // which case trim does not run.
                    setPosition(0);
                }
                return;
            default:
                synchronized (this) {
                    setPosition(0);
                }
                return;
        }
    }

    public void setBuffer(int position, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.base = position;
            // The int at position is subtracted to find the entry table: position 40 holding 12
            // gives offset 28, and the short stored there becomes length.
            int start = position - byteBuffer.getInt(position);
            this.offset = start;
            this.length = ((ByteBuffer) this.buffer).getShort(start);
            return;
        }
        // A null buffer zeroes all three, so getSlot then returns 0 for every slot.
        this.base = 0;
        this.offset = 0;
        this.length = 0;
    }

    public void setPosition(int position) {
        switch (this.type) {
            case 1:
                synchronized (this) {
                    int previous = this.base;
                    this.base = position;
                    // Only a lower target size trims; a higher one keeps every held block.
                    if (position < previous) {
                        trim();
                    }
                }
                return;
            default:
                synchronized (this) {
                    int previous = this.base;
                    this.base = position;
                    if (position < previous) {
                        trim();
                    }
                }
                return;
        }
    }

    public synchronized void appendArray(Allocation[] blocks) {
        int count = this.length;
        int added = blocks.length;
        int needed = count + added;
        Allocation[] current = (Allocation[]) this.slots;
        int currentLength = current.length;
        if (needed >= currentLength) {
            this.slots = Arrays.copyOf(current, Math.max(currentLength + currentLength, needed));
        }
        for (Allocation block : blocks) {
            byte[] data = block.data;
            Object[] items = (Object[]) this.slots;
            int index = this.length;
            this.length = index + 1;
            items[index] = block;
        }
        this.offset -= blocks.length;
        notifyAll();
    }

    public void trim() {
        switch (this.type) {
            case 1:
                synchronized (this) {
                    // Keeps at most ceil(base / 65536) minus the blocks out, never below 0: base
                    // 200000 gives 4, and with 1 out that keeps 3, so of 5 held blocks the last 2
                    // are cleared.
                    int max = Math.max(0, Util.ceilDivide(this.base, C.DEFAULT_BUFFER_SEGMENT_SIZE) - this.offset);
                    int count = this.length;
                    if (max < count) {
                        Arrays.fill((Allocation[]) this.slots, max, count, null);
                        this.length = max;
                    }
                }
                return;
            default:
                synchronized (this) {
                    int max = Math.max(0, Util.ceilDivide(this.base, C.DEFAULT_BUFFER_SEGMENT_SIZE) - this.offset);
                    int count = this.length;
                    if (max < count) {
                        Arrays.fill((Allocation[]) this.slots, max, count, null);
                        this.length = max;
                    }
                }
                return;
        }
    }
}
