/*
 * Collects bytes in a growable array through add and reserve, then build copies a range of them
 * into one direct ByteBuffer in native byte order that is reused between calls. clear only resets
 * the count, so the array and its capacity are reused for the next batch.
 */
package com.renvinor.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Growable buffer for vertex data.
 */
public class ByteVertexBuffer {

    /**
     * count is the number of bytes written, and capacity is the current array length.
     */
    private int count = 0;
    private int capacity = 0;

    private byte[] array = null;
    private ByteBuffer byteBuffer = null;

    public void add(final byte b1, final byte b2, final byte b3) {
        // Growing before writing keeps every write inside the array.
        if (count + 3 > capacity) {
            grow(count + 3);
        }
        array[count++] = b1;
        array[count++] = b2;
        array[count++] = b3;
    }

    public void add(final byte b1, final byte b2, final byte b3, final byte b4) {
        if (count + 4 > capacity) {
            grow(count + 4);
        }
        array[count++] = b1;
        array[count++] = b2;
        array[count++] = b3;
        array[count++] = b4;
    }

    protected void grow(final int minCapacity) {
        // Example: the first add on an empty buffer gets 6144; at capacity 6144 needing 6147, the
        // new capacity is 9216.
        final int newCapacity = Math.max(6144, Math.max(minCapacity, capacity * 3 / 2));
        final byte[] newArray = new byte[newCapacity];
        if (array != null) {
            System.arraycopy(array, 0, newArray, 0, count);
        }

        array = newArray;
        capacity = newCapacity;
    }

    public ByteBuffer build(final int offset, int size) {
        // Clamps the range to the written data: count 10, offset 4, size 10 copies 6 bytes.
        if (offset + size > count) {
            size = count - offset;
        }
        // The buffer is reallocated only when too small, so it may be larger than size; its limit
        // is left as is and the next build overwrites its contents.
        if (byteBuffer == null || byteBuffer.capacity() < size) {
            byteBuffer = ByteBuffer.allocateDirect(size);
            byteBuffer.order(ByteOrder.nativeOrder());
        }
        byteBuffer.position(0);
        if (array != null) {
            byteBuffer.put(array, offset, size);
            byteBuffer.position(0);
        }
        return byteBuffer;
    }

    public void clear() {
        // Keeps the array, so later adds reuse the allocated capacity.
        count = 0;
    }

    public void reserve(final int capacity) {
        // Makes room for capacity more bytes beyond the current count.
        if (count + capacity > this.capacity) {
            grow(count + capacity);
        }
    }

    public int size() {
        return count;
    }

}
