/*
 * Collects floats in a growable array through add and reserve, then build copies a range into one
 * direct native-order FloatBuffer that is reused between calls. clear only resets the count, so
 * the array is kept for the next batch.
 */
package com.renvinor.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Growable buffer for vertex data.
 *
 */
public class FloatVertexBuffer {

	/**
	 * Both are counted in floats, not bytes.
	 */
	private int count = 0;
	private int capacity = 0;

	private float[] array = null;
	private FloatBuffer floatBuffer = null;

	public void add(final float f1, final float f2) {
		if (count + 2 > capacity) {
			grow(count + 2);
		}
		array[count++] = f1;
		array[count++] = f2;
	}

	public void add(final float f1, final float f2, final float f3) {
		if (count + 3 > capacity) {
			grow(count + 3);
		}
		array[count++] = f1;
		array[count++] = f2;
		array[count++] = f3;
	}

	public void add(final float f1, final float f2, final float f3, final float f4) {
		// Growing before writing keeps every write inside the array.
		if (count + 4 > capacity) {
			grow(count + 4);
		}
		array[count++] = f1;
		array[count++] = f2;
		array[count++] = f3;
		array[count++] = f4;
	}

	protected void grow(final int minCapacity) {
		// Example: at capacity 6144 needing 6146 floats, the new capacity is 9216.
		final int newCapacity = Math.max(6144, Math.max(minCapacity, capacity * 3 / 2));
		final float[] newArray = new float[newCapacity];
		if (array != null) {
			System.arraycopy(array, 0, newArray, 0, count);
		}

		array = newArray;
		capacity = newCapacity;
	}

	public FloatBuffer build(final int offset, int size) {
		// Clamps the range to the written floats: count 10, offset 8, size 5 copies 2.
		if (offset + size > count) {
			size = count - offset;
		}

		// The capacity check is in floats; the byte allocation is 4 bytes per float, so 100 floats
		// need 400 bytes.
		if (floatBuffer == null || floatBuffer.capacity() < size) {
			final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size * 32 / 8);
			byteBuffer.order(ByteOrder.nativeOrder());
			floatBuffer = byteBuffer.asFloatBuffer();
		}
		// The limit is left as is and the shared buffer is overwritten by the next build, so
		// callers use their own size.
		floatBuffer.position(0);
		if (array != null) {
			floatBuffer.put(array, offset, size);
			floatBuffer.position(0);
		}
		return floatBuffer;
	}

	public void clear() {
		// Keeps the array, so later adds reuse the allocated capacity.
		count = 0;
	}

	public void reserve(final int capacity) {
		if (count + capacity > this.capacity) {
			grow(count + capacity);
		}
	}

	public int size() {
		return count;
	}

}
