/*
 * Reads fields from a ByteBuffer laid out as a table with a vtable, and in mode 1 also keeps a
 * growable array of ByteChunk items. Both uses share the same fields. After init, buffer is the
 * ByteBuffer, tableStart the table position, vtableStart the vtable position and itemCount the
 * short stored at the vtable start. In mode 1, itemArray and buffer hold the ByteChunk arrays that
 * add, addAll, setLimit and trim work on.
 */
package app.buffer;

import java.nio.ByteBuffer;
import java.util.Arrays;

import memory.ByteChunk;
import memory.NumberUtil;

public class PooledTable {
    public int  tableStart;
    public int  vtableStart;
    public Object itemArray;
    public int  itemCount;
    public Object buffer;

    // region Constructor

    public PooledTable(int mode) {
        // Any mode other than 1 points itemArray at one shared TablePool, created on first use;
        // only mode 1 allocates the item arrays.
        if (mode != 1) {
            if (TablePool.instance == null) {
                TablePool.instance = new TablePool();
            }
            itemArray = TablePool.instance;
            return;
        }

        itemCount = 0;
        // Mode 1 starts with room for 100 chunks, and buffer is the one-slot array that add
        // reuses.
        itemArray = new ByteChunk[100];
        buffer = new ByteChunk[1];
    }

    // endregion

    public int readField(int fieldOffset) {
        // Offsets at or past itemCount give 0 instead of reading beyond the vtable; with itemCount
        // 8, fieldOffset 10 returns 0.
        return fieldOffset < itemCount
                ? (int) ((ByteBuffer) buffer).getShort(vtableStart + fieldOffset)
                : 0;
    }

    public void init(int position, ByteBuffer byteBuffer) {
        buffer = byteBuffer;
        short vtableSize = 0;

        if ((ByteBuffer) byteBuffer != null) {
            tableStart = position;
            // The int at the table position is a distance back to the vtable: position 40 holding
            // 12 gives vtableStart 28.
            vtableStart = position - ((ByteBuffer) byteBuffer).getInt(position);
            vtableSize = ((ByteBuffer) buffer).getShort(vtableStart);
        } else {
            tableStart = 0;
            vtableStart = 0;
        }

        itemCount = vtableSize;
    }

    public int readIndirectInt(int fieldOffset) {
        int offset = fieldOffset + tableStart;
        // The stored int is relative to its own position, so the two are added to reach the target
        // int.
        int offset2 = ((ByteBuffer) buffer).getInt(offset) + offset;
        return ((ByteBuffer) buffer).getInt(offset2);
    }

    public synchronized void add(ByteChunk item) {
        // The one-slot array is shared across calls, so add runs under the same lock as addAll.
        ByteChunk[] tmp = (ByteChunk[]) buffer;
        tmp[0] = item;
        addAll(tmp);
    }

    public synchronized void addAll(ByteChunk[] items) {
        int itemNum = items.length;

        // Growth takes the larger of double the length and the exact size needed: length 100,
        // itemCount 95 and 10 new items give 200.
        if ((itemCount + items.length) >= ((ByteChunk[]) itemArray).length) {
            itemArray = Arrays.copyOf(
                    ((ByteChunk[]) itemArray),
                    Math.max(
                            ((ByteChunk[]) itemArray).length + ((ByteChunk[]) itemArray).length,
                            itemCount + itemNum
                    )
            );
        }

        for (int i = 0; i < itemNum; i++) {
            ByteChunk item = items[i];
            // reading the data fails fast on a null item
            byte[] data = item.bytes;
            ((ByteChunk[]) itemArray)[itemCount++] = item;
        }

        // Each added item lowers vtableStart by one, which raises the number of slots that trim
        // keeps.
        vtableStart -= items.length;
        // Wakes any thread waiting on this object's monitor once the new items are stored.
        notifyAll();
    }

    public synchronized void setLimit(int limit) {
        int num = tableStart;
        tableStart = limit;
        // Only a lower limit than the previous tableStart leads to a trim; an equal or higher one
        // just stores it.
        if (limit >= num) {
            return;
        }
        trim();
    }

    public synchronized void trim() {
        // Keeps NumberUtil.ceilDivide(tableStart, 65536) minus vtableStart slots, never fewer than
        // 0, and nulls every slot from there up to itemCount.
        int num = Math.max(0, NumberUtil.ceilDivide(tableStart, 65536) - vtableStart);
        int num2 = itemCount;
        if (num >= num2) {
            return;
        }
        Arrays.fill((ByteChunk[]) itemArray, num, num2, null);
        itemCount = num;
    }

}
