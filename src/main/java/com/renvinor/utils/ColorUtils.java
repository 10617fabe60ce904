/*
 * Converts between an int packed as 5 bits red, 6 bits green and 5 bits blue and a four-channel
 * colour, either as bytes 0 to 255 or as floats 0 to 1, with alpha always full. Each channel is
 * scaled to 255 and rounded; decoding divides by the same step and repacks the bits.
 */
package com.renvinor.utils;

/**
 * Class for encoding color information to vertex buffers using only 16 bits.
 *
 */
public class ColorUtils {

	public static byte[] encodeIntAsColor(final int src) {
		return encodeIntAsColor(src, new byte[4]);
	}

	public static float[] encodeIntAsFloatColor(final int src) {
		return encodeIntAsFloatColor(src, new float[4]);
	}

	public static byte[] encodeIntAsColor(final int src, final byte[] out) {
		out[3] = (byte) 255;
		// The low 5 bits go to the last channel: 16 becomes round(8.226 × 16) = 132.
		out[2] = (byte) Math.round((255 / 31f) * (src & 31));
		out[1] = (byte) Math.round((255 / 63f) * ((src >> 5) & 63));
		out[0] = (byte) Math.round((255 / 31f) * ((src >> 11) & 31));
		return out;
	}

	public static float[] encodeIntAsFloatColor(final int src, final float[] out) {
		out[3] = 1F;
		out[2] = Math.round((255 / 31f) * (src & 31)) / 255f;
		out[1] = Math.round((255 / 63f) * ((src >> 5) & 63)) / 255f;
		out[0] = Math.round((255 / 31f) * ((src >> 11) & 31)) / 255f;
		return out;
	}

	public static int decodeIntFromColor(final byte[] color) {
		// Reverse packing: the first channel is shifted left 6 and then 5 more, so it lands in
		// bits 11 to 15; 132 decodes back to round(132 / 8.226) = 16.
		return ((Math.round((color[0] & 255) / (255 / 31f)) << 6 | Math.round((color[1] & 255) / (255 / 63f))) << 5)
				| Math.round((color[2] & 255) / (255 / 31f));
	}

	public static int decodeIntFromFloatColor(final float[] color) {
		// The floats are first scaled back to the 0 to 255 range, then repacked like the byte
		// version.
		return ((Math.round(color[0] * 255 / (255 / 31f)) << 6 | Math.round(color[1] * 255 / (255 / 63f))) << 5) | Math
				.round(color[2] * 255 / (255 / 31f));
	}

}
