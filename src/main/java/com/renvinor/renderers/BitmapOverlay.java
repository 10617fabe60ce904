/*
 * Draws one bitmap as a textured quad straight in clip space. The constructor builds a fixed quad
 * spanning -1..1. drawOverlay caches the bitmap as a power-of-two texture, keeping textureId,
 * texCoordBuffer and bitmap together. It then scales and moves the quad through the modelview
 * matrix and pops both matrix stacks afterwards, so calls need a current GL context.
 */
package com.renvinor.renderers;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renvinor.utils.GLUtils;
import com.renvinor.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Utility class for drawing a screen-space bitmap.
 */
public class BitmapOverlay {

	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private int textureId = -1;
	private android.graphics.Bitmap bitmap;

	public BitmapOverlay() {
		super();

		// The corner order bottom-left, bottom-right, top-left, top-right is what
		// GL_TRIANGLE_STRIP needs to cover the square with two triangles.
		float[] vb = { -1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0 }; 
	    
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vb.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vb);
		vertexBuffer.position(0);
	}

	public void drawOverlay(GL10 gl, Bitmap preMultipliedBitmap, float overlayX, float overlayY, float scaleFactor, float alpha) {
		// The cache is keyed on object identity, so passing a different Bitmap instance deletes
		// the old texture and the block below rebuilds it.
		if (bitmap != preMultipliedBitmap && textureId != -1) {
			GLUtils.deleteTexture(gl, textureId);
			textureId = -1;
		}

		if (textureId == -1) {
			int width = preMultipliedBitmap.getWidth();
			int height = preMultipliedBitmap.getHeight();
			int potWidth = Utils.upperPow2(width);
			int potHeight = Utils.upperPow2(height);

			Bitmap paddedBitmap = Bitmap.createBitmap(potWidth, potHeight, Bitmap.Config.ARGB_8888);
			paddedBitmap.setDensity(preMultipliedBitmap.getDensity());
			
			// copy bitmap into the power-of-two sized bitmap
			Canvas canvas = new Canvas(paddedBitmap);
			canvas.drawBitmap(preMultipliedBitmap, 0, 0, null);
			textureId = GLUtils.buildMipmaps(gl, paddedBitmap);
			paddedBitmap.recycle();

			// For example, a 300x200 bitmap padded to 512x256 gives maxUvX ≈ 0.586 and maxUvY ≈
			// 0.781, so the padding around the image is never sampled.
			float maxUvX = width / (float) potWidth;
			float maxUvY = height / (float) potHeight;
			
			// Y is reverted due to OpenGL Y coordinate system
	        float[] tc = { 0, maxUvY, maxUvX, maxUvY, 0, 0, maxUvX, 0 };
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(tc.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			texCoordBuffer = byteBuffer.asFloatBuffer();
			texCoordBuffer.put(tc);
			texCoordBuffer.position(0);
			bitmap = preMultipliedBitmap; // save newest bitmap
		}

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(false);

		gl.glAlphaFunc(GL10.GL_GREATER, 0.01f);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// The longer side is scaled to scaleFactor: for 300x200 and scaleFactor 1, scaleX = 1 and
		// scaleY ≈ 0.667. An alpha above 1 narrows X by 1/alpha, and an alpha below 1 flattens Y
		// by alpha.
		float scaleMulticator = scaleFactor / Math.max(preMultipliedBitmap.getWidth(), preMultipliedBitmap.getHeight());
		float scaleX = Math.min(1 / alpha, 1) * scaleMulticator * preMultipliedBitmap.getWidth();
		float scaleY = Math.min(alpha, 1) * scaleMulticator * preMultipliedBitmap.getHeight();

		// The offset (1 - scaleX) * overlayX keeps the quad on screen for overlayX in -1..1;
		// overlayX = 1 puts its right edge exactly at x = 1, and 0 centers it.
		gl.glTranslatef((1 - scaleX) * overlayX, (1 - scaleY) * overlayY, 0);
		gl.glScalef(scaleX, scaleY, 1);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Enable client arrays so that next draw uses them
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

		// White so that texture colors are drawn unchanged
		gl.glColor4f(1, 1, 1, 1);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();

		gl.glDepthMask(true);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
