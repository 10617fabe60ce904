package com.renvinor.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renvinor.utils.Utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Internal class that represents texture used by map. 
 * NB! Again, internal API, subject to change.
 * 
 */
public class TextureInfo {
	/** Texture repeating mode, can be used only for textures that have power-of-2 dimensions */
	public static final int REPEAT = 1; 

	/** Texture clamping to edge mode, can be used with any texture. */
	public static final int CLAMP = 0; 

	/** The bitmap that should be used as texture (must be power-of-2 width/height) */
	public final Bitmap bitmap;

	/** Width of the texture */
	public final float width;

	/** Height of the texture */
	public final float height;

	/**
	 * Wrap mode along x, either CLAMP or REPEAT.
	 */
	public final int wrapS;

	/**
	 * Wrap mode along y, either CLAMP or REPEAT.
	 */
	public final int wrapT;

	/** Mapping of texture to 3D coordinates */
	public final float[] texCoords;

	/** Buffered version of texture coordinates */
	public final FloatBuffer texCoordBuf;

	/**
	 * Default constructor, sets wrap mode to CLAMP.
	 *
	 * @param bitmap Texture bitmap.
	 * @param texCoords texture coordinates.
	 * @param width texture width.
	 * @param height texture height.
	 */
	public TextureInfo(Bitmap bitmap, float[] texCoords, float width, float height) {
		this(bitmap, texCoords, width, height, CLAMP, CLAMP);
	}

	/**
	 * Constructor which accepts extra parameters.
	 *
	 * @param bitmap Texture bitmap.
	 * @param texCoords texture coordinates.
	 * @param width texture width.
	 * @param height texture height.
	 * @param wrapS wrap type for x coordinates.
	 * @param wrapT wrap type for y coordinates.
	 */
	public TextureInfo(Bitmap bitmap, float[] texCoords, float width, float height, int wrapS, int wrapT) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		this.wrapS = wrapS;
		this.wrapT = wrapT;

		// The array is copied, so later changes to the caller's array do not alter this object's
		// coordinates.
		this.texCoords = texCoords.clone();

		// Each float takes 4 bytes (32 bits / 8), so 8 coordinates need 32 bytes. The buffer is
		// direct and in native byte order, so it can be handed to OpenGL as is.
		final ByteBuffer mapCoordsBuffer = ByteBuffer.allocateDirect(texCoords.length * 32 / 8);
		mapCoordsBuffer.order(ByteOrder.nativeOrder());
		this.texCoordBuf = mapCoordsBuffer.asFloatBuffer();
		// The buffer is filled from the input array, then rewound to position 0 so readers start
		// at the first coordinate.
		this.texCoordBuf.put(texCoords);
		((Buffer) this.texCoordBuf).position(0);
	}

	/**
	 * Creates textureinfo object matching given bitmap width and height.
	 * Texture is padded to power of two with transparency.
	 *
	 * @param bitmap Original bitmap.
	 * @param scale scaling factor.
	 * @return Texture info object.
	 */
	public static TextureInfo createFromSize(final Bitmap bitmap, final float scale) {
		// The bitmap is padded into a power-of-2 canvas at top-left, and only the used part is
		// mapped. For example, 300x200 padded to 512x256 gives texCoordX = 300/512 ≈ 0.586 and
		// texCoordY = 200/256 ≈ 0.781.
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int textureWidth = Utils.upperPow2(width);
		final int textureHeight = Utils.upperPow2(height);

		final float texCoordX = (float) width / textureWidth;
		final float texCoordY = (float) height / textureHeight;
		// There are four vertices as (s,t) pairs: the two t = texCoordY corners come first, then
		// the two t = 0 corners.
		float[] texCoords = { 
			0, texCoordY, 
			texCoordX, texCoordY, 
			0, 0, 
			texCoordX, 0 };

		Bitmap newTexture = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		newTexture.setDensity(bitmap.getDensity());
		Canvas canvas = new Canvas(newTexture);
		canvas.drawBitmap(bitmap, 0, 0, null);

		// The world width is scale*500000 and the height keeps the bitmap's aspect ratio. For
		// example, 300x200 at scale 1 gives 500000 by ≈333333.
		return new TextureInfo(newTexture, texCoords,
				scale * 500000.0f,
				scale * height / width * 500000.0f,
				CLAMP, CLAMP);
	}

	/**
	 * Creates textureinfo object matching given bitmap width and height, stretch up the image if inconsistent with original
	 * Width is padded to power of two with transparency.
	 *
	 * @param bitmap Original bitmap.
	 * @param scale scaling factor.
	 * @param stretch Stretch factor. 1.0 = no stretch.
	 * @return Texture info object.
	 */
	public static TextureInfo createFromSizeAndStretch(final Bitmap bitmap, final float scale, final float stretch) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int textureWidth = Utils.upperPow2(width);
		final int textureHeight = Utils.upperPow2(height);

		final float texCoordX = (float) width / textureWidth;
		// This is not divided by textureHeight, because the image is stretched to fill the full
		// height. t can exceed 1, and the REPEAT wrap on y then repeats the image vertically. For
		// example, 300x200 with stretch 1 gives t = 1.5.
		final float texCoordY = 1.0f / stretch * width / height;
		float[] texCoords = {
			0, texCoordY,
			texCoordX, texCoordY,
			0, 0,
			texCoordX, 0 };

		// Only the height is scaled to the power of 2. The width is kept and then padded.
		Bitmap stretched = Bitmap.createScaledBitmap(bitmap, width, textureHeight, true);
		Bitmap newTexture = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		newTexture.setDensity(bitmap.getDensity());
		Canvas canvas = new Canvas(newTexture);
		canvas.drawBitmap(stretched, 0, 0, null);

		return new TextureInfo(newTexture, texCoords,
				scale * 500000.0f,
				height * scale / width * 500000.0f,
				CLAMP, REPEAT);
	}

	/**
	 * Creates textureinfo object matching given bitmap width and height, scales up the image to power of two
	 *
	 * @param bitmap Original bitmap.
	 * @param scale scaling factor.
	 * @return Texture info object.
	 */
	public static TextureInfo createScaled(final Bitmap bitmap, final float scale) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int textureWidth = Utils.upperPow2(width);
		final int textureHeight = Utils.upperPow2(height);

		// The whole texture is used because the bitmap is scaled to fill it. Both sides are powers
		// of 2, which REPEAT on both axes requires.
		final float texCoordX = 1.0f;
		final float texCoordY = 1.0f;
		float[] texCoords = {
			0, texCoordY,
			texCoordX, texCoordY,
			0, 0,
			texCoordX, 0 };

		Bitmap scaledTexture = Bitmap.createScaledBitmap(bitmap, textureWidth, textureHeight, true);
		Bitmap newTexture = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		newTexture.setDensity(bitmap.getDensity());
		Canvas canvas = new Canvas(newTexture);
		canvas.drawBitmap(scaledTexture, 0, 0, null);

		return new TextureInfo(newTexture, texCoords,
				scale * 500000.0f,
				scale * height / width * 500000.0f,
				REPEAT, REPEAT);
	}
}
