/*
 * Draws the 3D polygons of a layer as untextured colored triangles, and the same triangles in flat
 * picking colors for selection. Each draw or prepareFrame call first rebuilds the vertex, color
 * and picking color buffers through fillBuffers, with positions relative to the camera. It then
 * issues glDrawArrays in chunks no larger than the GL vertex limit. Nothing is cached between
 * frames, so reset and release do nothing and isReady returns true.
 */
package com.renvinor.renderers.billboards;

import android.opengl.GLES11;

import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.Polygon3D;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderers.tiles.PickingBuffer;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.ByteVertexBuffer;
import com.renvinor.utils.ColorUtils;
import com.renvinor.utils.FloatVertexBuffer;
import com.renvinor.utils.GLUtils;
import com.renvinor.vectorlayers.Polygon3DLayer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PolygonRenderer implements TextRenderer {

	/**
	 * Three floats per vertex, camera-relative, rebuilt on every fill.
	 */
	private FloatVertexBuffer vertexBuffer = new FloatVertexBuffer();
	/**
	 * Four bytes per vertex, filled alongside the vertex buffer.
	 */
	private ByteVertexBuffer colorBuffer = new ByteVertexBuffer();
	/**
	 * Four bytes per vertex holding the polygon's picking id, filled only when a picking buffer is
	 * given.
	 */
	private ByteVertexBuffer pickColorBuffer = new ByteVertexBuffer();
	/**
	 * Scratch output for the RGBA bytes of the current polygon's picking id.
	 */
	private byte[] tempColorBytes = new byte[4];
	private final Polygon3DLayer layer;

	public PolygonRenderer(final Polygon3DLayer layer, final RenderProjection renderProjection) {
		this.layer = layer;
	}

	@Override
	public Point3D getElementPosition(VectorElement element, CameraState cameraState, Point3D bufferPosition) {
		return bufferPosition;
	}

	@Override
	public void release(GL10 gl) {
		// nothing!
	}

	@Override
	public void reset(GL10 gl) {
		// nothing!
	}

	@Override
	public boolean isZOrdered() {
		return true;
	}

	@Override
	public boolean isReady() {
		// directly drawable / no need to load textures
		return true;
	}


	@Override
	public void draw(GL10 gl, final CameraState cameraState) {

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// With no picking buffer, the picking colors stay empty and no elements are registered.
		fillBuffers(cameraState, null);

		// draw calls in max-size chunks
		final int batchLimit = GLUtils.getMaxVertexBufferSize(gl);
		// Example: with a limit of 30000 and 70000 vertices in total, the loop draws 30000, 30000
		// and 10000 vertices, each chunk taking slices at offset index*3 in the vertex buffer and
		// index*4 in the color buffer.
		final int vertexTotalCount = vertexBuffer.size() / 3;
		for (int index = 0; index < vertexTotalCount; index += batchLimit) {
			final int vertCount = Math.min(batchLimit, vertexTotalCount - index);
			// create buffers for the poly3D
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer.build(index * 3, vertCount * 3));
			gl.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
			gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer.build(index * 4, vertCount * 4));
			gl.glEnableClientState(GLES11.GL_COLOR_ARRAY);

			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertCount);
		}
		// Only the color array is switched off; the vertex array is left enabled.
		gl.glDisableClientState(GLES11.GL_COLOR_ARRAY);
	}

	@Override
	public void prepareFrame(GL10 gl, final CameraState cameraState, final PickingBuffer pickingBuffer) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Registers each styled polygon with the picking buffer while filling, then draws with the
		// id colors instead of the style colors.
		fillBuffers(cameraState, pickingBuffer);

		// draw calls in max-size chunks
		final int batchLimit = GLUtils.getMaxVertexBufferSize(gl);
		final int vertexTotalCount = vertexBuffer.size() / 3;
		for (int index = 0; index < vertexTotalCount; index += batchLimit) {
			final int vertCount = Math.min(batchLimit, vertexTotalCount - index);
			// create buffers for the poly3D
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer.build(index * 3, vertCount * 3));
			gl.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
			gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, pickColorBuffer.build(index * 4, vertCount * 4));
			gl.glEnableClientState(GLES11.GL_COLOR_ARRAY);

			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertCount);
		}
		gl.glDisableClientState(GLES11.GL_COLOR_ARRAY);
	}

	private void fillBuffers(final CameraState cameraState, final PickingBuffer pickingBuffer) {
		List<Polygon3D> visibleElements = layer.getVisibleElements();
		if (visibleElements == null) {
			visibleElements = new ArrayList<Polygon3D>();
		}
		// using the camera position as "center" of coordinate system
		final Point3D cameraPos = cameraState.cameraPos;
		vertexBuffer.clear();
		colorBuffer.clear();
		pickColorBuffer.clear();

		for (final Polygon3D polygon : visibleElements) {
			// Polygons without an active style add nothing to any buffer and get no picking id.
			if (polygon.getInternalState().activeStyle == null) {
				continue;
			}
			final Point3D origin = polygon.getInternalState().origin;
			// The origin is offset by the camera in double before the float cast, and each vertex
			// is stored as origin plus its local offset.
			final float x0 = (float) (origin.x - cameraPos.x);
			final float y0 = (float) (origin.y - cameraPos.y);
			final float z0 = (float) (origin.z - cameraPos.z);
			final float vertices[] = polygon.getInternalState().vertices;
			// The bound stops at the last whole triple, so trailing values that do not make a full
			// vertex are ignored.
			for (int index = 0; index + 3 <= vertices.length; index += 3) {
				vertexBuffer.add(x0 + vertices[index], y0 + vertices[index + 1], z0 + vertices[index + 2]);
			}

			final Color color = polygon.getInternalState().activeStyle.color;
			final float colors[] = polygon.getInternalState().colors;
			// Each three-value entry of colors yields one RGBA color: each value is scaled by the
			// style alpha, 255 and the matching style channel, and the fourth byte is style alpha
			// times 255. Example: a value of 1 with style red 1 and alpha 0.5 gives 127.5, stored
			// as 127.
			for (int index = 0; index < colors.length; index += 3) {
				final float a = colors[index] * color.a * 255;
				final float r = colors[index + 1] * color.a * 255;
				final float g = colors[index + 2] * color.a * 255;
				colorBuffer.add((byte) (int) (a * color.r), (byte) (int) (r * color.g), (byte) (int) (g * color.b),
						(byte) (int) (color.a * 255));
			}
			if (pickingBuffer != null) {
				// Every color entry of the polygon gets the same picking color, so the whole
				// polygon reads back as one id.
				final int pickingColorId = pickingBuffer.addElement(polygon);
				ColorUtils.encodeIntAsColor(pickingColorId, tempColorBytes);
				for (int index = 0; index < colors.length; index += 3) {
					pickColorBuffer.add(tempColorBytes[0], tempColorBytes[1], tempColorBytes[2], tempColorBytes[3]);
				}
			}
		}

	}

}
