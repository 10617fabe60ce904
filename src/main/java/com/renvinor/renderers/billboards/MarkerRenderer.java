package com.renvinor.renderers.billboards;

import com.renvinor.cache.TextureInfoCache;
import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Point3D;
import com.renvinor.components.TextureInfo;
import com.renvinor.geometry.Marker;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderers.tiles.PickingBuffer;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.MarkerStyle;
import com.renvinor.utils.ColorUtils;
import com.renvinor.utils.FloatVertexBuffer;
import com.renvinor.utils.Matrix;
import com.renvinor.vectorlayers.MarkerLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that draws markers.
 * 
 * All drawn markers are batched by texture and by display order
 */
public class MarkerRenderer extends BillBoardRenderer {
	// NB! assumes quads!
	private static final float QUAD_VERTICES[] = { 
		-0.5f, -0.5f, 0f, 1f, 
		0.5f, -0.5f, 0f, 1f, 
		0.5f, 0.5f, 0f, 1f, 
		-0.5f, 0.5f, 0f, 1f };

	/**
	 * The t coordinate is inverted relative to vertex y. Both are scaled by the texture's maximal
	 * coordinates in drawBatch.
	 */
	private static final float QUAD_TEX_COORDS[] = {
		0, 1, 
		1, 1, 
		1, 0, 
		0, 0 };
	
	private final DisplayOrderComparator comparator = new DisplayOrderComparator();

	private final float[] color = new float[4];
	private final MarkerLayer layer;
	/**
	 * Working buffers shared by draw and prepareFrame. The two must never run at the same time.
	 */
	private final float[] pickingVerts = new float[QUAD_VERTICES.length];
	private final float[] modelMatrix = new float[16]; // used for both draw and pick modes
	private final float[] verts = new float[4 * 4]; // transformed vertices

	private final FloatVertexBuffer vertexBuffer = new FloatVertexBuffer();
	private final FloatVertexBuffer texCoordBuffer = new FloatVertexBuffer();
	private final FloatVertexBuffer colorBuffer = new FloatVertexBuffer();

	private Marker sortedMarkers[] = new Marker[0];
	private ArrayList<Marker> visibleMarkers = new ArrayList<Marker>();
	private ArrayList<Marker> batch = new ArrayList<Marker>();
	private final TextureInfoCache textureCache;

	@Override
	public void reset(GL10 gl) {
	}

	@Override
	public void release(GL10 gl) {
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isZOrdered() {
		return this.layer.isZOrdered();
	}

	@Override
	public void draw(GL10 gl, CameraState cameraState) {
		List<Marker> markers;
		markers = layer.getVisibleElements();

		if (markers == null) {
			return;
		}
		// sortedMarkers is ordered by display order, then far to near. Batching keeps this order
		// because a batch is flushed whenever its texture changes.
		sortVisible(markers, cameraState);

		gl.glPushMatrix();
		// Vertices are already multiplied by the modelview in computeBillBoard. An identity GL
		// matrix avoids applying it twice.
		gl.glLoadIdentity();

		TextureInfo lastTexture = null;
		// && binds tighter than ||. The lastTexture check only stops an empty first flush. The
		// size test flushes at 2049, so a batch holds at most 2049 markers.
		for (Marker marker : sortedMarkers) {
			MarkerStyle style = marker.getInternalState().activeStyle;
			if (style == null) {
				continue;
			}
			
			// if texture differs from previous iteration or batch is full
			if (style.textureInfo != lastTexture && lastTexture != null || batch.size() > 2048) {
				// flush batch
				drawBatch(gl, batch, lastTexture, cameraState, null);
				batch.clear();
			}

			batch.add(marker);
			lastTexture = style.textureInfo;
		}

		// lastTexture stays null only when no marker has a style, in which case the batch is
		// empty.
		if (lastTexture != null) {
			// flush batch
			drawBatch(gl, batch, lastTexture, cameraState, null);
			batch.clear();
		}

		gl.glPopMatrix();

		// clean up after drawing
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// The vertex array and GL_TEXTURE_2D stay enabled.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	@Override
	public Point3D getElementPosition(VectorElement element, CameraState state, Point3D clickPos) {
		if (element instanceof Marker) {
			Marker marker = (Marker) element;
			MarkerStyle style = marker.getInternalState().activeStyle;

			float[] pos = new float[16];
			// Rotation 0 without flip. A back-facing marker gives null.
			if (!computeBillBoardMatrix(marker, style, state, marker.getInternalState().pos, marker.getInternalState().localFrameMatrix, 0, false, pos)) {
				return null;
			}
			double[] mat = new double[16];
			Matrix.floatToDoubleM(mat, 0, pos, 0);

			double[] invModel = new double[16];
			Matrix.invertM(invModel, 0, state.modelviewMatrix, 0);

			// Eight slots: 0..3 hold the label anchor in billboard units, and 4..7 hold the
			// eye-space result.
			double[] objPos = new double[] { -style.labelAnchorX * 0.5, -style.labelAnchorY * 0.5, 0, 1, 0, 0, 0, 0 };
			Matrix.multiplyMV(objPos, 4, mat, 0, objPos, 0);
			// The inverse modelview takes the eye-space point back to world coordinates.
			Matrix.multiplyMV(objPos, 0, invModel, 0, objPos, 4);
			return new Point3D(objPos[0], objPos[1], objPos[2]);
		}
		// Elements other than markers return the click position unchanged.
		return clickPos;
	}

	@Override
	public void prepareFrame(GL10 gl, CameraState state, PickingBuffer pickingBuffer) {
		List<Marker> markers;
		markers = layer.getVisibleElements();

		if (markers == null) {
			return;
		}
		sortVisible(markers, state);

		gl.glPushMatrix();
		gl.glLoadIdentity();

		TextureInfo lastTexture = null;
		// The same batching, keyed by picking texture. Picking ids are handed out in sorted order
		// inside drawBatch.
		for (Marker marker : sortedMarkers) {
			MarkerStyle style = marker.getInternalState().activeStyle;
			if (style == null) {
				continue;
			}
			
			// if picking texture differs from previous iteration or batch is full
			if (lastTexture != style.pickingTextureInfo && lastTexture != null || batch.size() > 2048) {
				// flush batch
				drawBatch(gl, batch, lastTexture, state, pickingBuffer);
				batch.clear();
			}

			batch.add(marker);
			lastTexture = style.pickingTextureInfo;
		}
		if (lastTexture != null) {
			// flush batch
			drawBatch(gl, batch, lastTexture, state, pickingBuffer);
			batch.clear();
		}

		gl.glPopMatrix();

		// clean up after drawing
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	private void sortVisible(List<Marker> markers, CameraState state) {
		visibleMarkers.clear();

		for (Marker marker : markers) {
			if (!marker.getInternalState().visible) {
				continue;
			}
			visibleMarkers.add(marker);
		}

		// Reallocates only when the count changes. An array of exactly the list's size is filled
		// in place by toArray.
		if (sortedMarkers.length != visibleMarkers.size()) {
			sortedMarkers = new Marker[visibleMarkers.size()];
		}
		visibleMarkers.toArray(sortedMarkers);
		// The comparator reads this state, so it must be set before sorting.
		comparator.state = state;
		Arrays.sort(sortedMarkers, comparator);
	}

	// Draw (or pick) all markers in the list at once from the same texture (atlas).
	private void drawBatch(GL10 gl, List<Marker> batch, TextureInfo textureInfo, CameraState state, PickingBuffer pickingBuffer) {
		vertexBuffer.clear();
		texCoordBuffer.clear();
		colorBuffer.clear();

		for (Marker marker : batch) {
			MarkerStyle style = marker.getInternalState().activeStyle;
			if (style == null) {
				continue;
			}

			// skip markers whose front side does not face the camera
			if (!computeBillBoard(marker, style, state, false, modelMatrix)) {
				continue;
			}
			
			// textureInfo is the batch texture, which is the picking texture when picking.
			float s = textureInfo.texCoords[2], t = textureInfo.texCoords[3]; // maximal texture coordinates

			if (pickingBuffer != null) {
				// scale quad vertices by the picking texture size relative to the visual texture size
				for (int i = 0; i < QUAD_VERTICES.length; i += 4) {
					// modelMatrix is sized from the visual texture. Scaling by the size ratio
					// sizes the quad to the picking texture: widths of 48 and 32 make it 1.5 times
					// wider.
					pickingVerts[i] = QUAD_VERTICES[i] * style.pickingTextureInfo.width / style.textureInfo.width;
					pickingVerts[i + 1] = QUAD_VERTICES[i + 1] * style.pickingTextureInfo.height / style.textureInfo.height;
					pickingVerts[i + 2] = QUAD_VERTICES[i + 2];
					pickingVerts[i + 3] = QUAD_VERTICES[i + 3];
				}

				for (int i = 0; i < 4; i++) {
					Matrix.multiplyMV(verts, i * 4, modelMatrix, 0, pickingVerts, i * 4);
				}
			} else {
				for (int i = 0; i < 4; i++) {
					Matrix.multiplyMV(verts, i * 4, modelMatrix, 0, QUAD_VERTICES, i * 4);
				}
			}

			// Build all vertices for all quads.
			// Convert 4 vertices per quads to 2 triangles,
			// vertices are rearranged as
			// left-bottom, right-bottom, right-top and
			// left-bottom, right-top, left-top
			for (int i = 0; i < 2; i++) {
				// tri vertices
				vertexBuffer.add(verts[0 * 4 + 0], verts[0 * 4 + 1], verts[0 * 4 + 2]);
				// i = 0 gives vertices 0, 1, 2 and i = 1 gives 0, 2, 3. That is six vertices per
				// marker, so six colour entries follow.
				vertexBuffer.add(verts[(i + 1) * 4 + 0], verts[(i + 1) * 4 + 1], verts[(i + 1) * 4 + 2]);
				vertexBuffer.add(verts[(i + 2) * 4 + 0], verts[(i + 2) * 4 + 1], verts[(i + 2) * 4 + 2]);

				texCoordBuffer.add(s * QUAD_TEX_COORDS[0], t * QUAD_TEX_COORDS[1]);
				texCoordBuffer.add(s * QUAD_TEX_COORDS[(i + 1) * 2 + 0], t * QUAD_TEX_COORDS[(i + 1) * 2 + 1]);
				texCoordBuffer.add(s * QUAD_TEX_COORDS[(i + 2) * 2 + 0], t * QUAD_TEX_COORDS[(i + 2) * 2 + 1]);
			}

			// per-marker color: picking id when picking, style color otherwise
			if (pickingBuffer != null) {
				// Back-facing markers were skipped above and receive no picking id.
				ColorUtils.encodeIntAsFloatColor(pickingBuffer.addElement(marker), color);
				for (int i = 0; i < 6; i++) {
					colorBuffer.add(color[0], color[1], color[2], color[3]);
				}
			} else {
				Color c = style.color;
				for (int i = 0; i < 6; i++) {
					// Colour premultiplied by alpha: r 1, a 0.5 gives 0.5, 0.5.
					colorBuffer.add(c.r * c.a, c.g * c.a, c.b * c.a, c.a); // per-marker color
				}
			}
		}

		if (pickingBuffer == null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureCache.getTexture(gl, textureInfo));
		} else {
			// picking uses nearest filtering
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureCache.getTexture(gl, textureInfo));
			// Nearest filtering keeps edge texels from blending into the encoded id colour. The
			// setting stays on that texture object after picking.
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		}

		// copy all vertices, texture coords and colors to GL
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer.build(0, vertexBuffer.size()));
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer.build(0, texCoordBuffer.size()));
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer.build(0, colorBuffer.size()));
		// vertexBuffer.size() counts floats, three per vertex. A batch with every marker skipped
		// draws nothing.
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// draw vertices
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexBuffer.size() / 3);
	}

	// Used for ordering markers before sending them to GL driver. Markers with
	// smaller displayOrder field value
	// are drawn before ones with larger displayOrder.
	// If displayOrder is the same, marker that is farther to camera is drawn
	// before closer one.
	private class DisplayOrderComparator implements Comparator {
		CameraState state;

		public int compareMarkers(Marker a, Marker b) {
			if (a.getDisplayOrder() != b.getDisplayOrder()) {
				return (a.getDisplayOrder() < b.getDisplayOrder()) ? -1 : 1;
			}

			Point3D posA = a.getInternalState().pos;
			Point3D posB = b.getInternalState().pos;
			// Eye-space z of each position. The camera looks down -z, so a marker at -10 sorts
			// before one at -2 and farther markers are drawn first.
			float dist1 = (float) (posA.x * state.modelviewMatrix[2] + posA.y * state.modelviewMatrix[6] + posA.z * state.modelviewMatrix[10] + state.modelviewMatrix[14]);
			float dist2 = (float) (posB.x * state.modelviewMatrix[2] + posB.y * state.modelviewMatrix[6] + posB.z * state.modelviewMatrix[10] + state.modelviewMatrix[14]);
			return Float.compare(dist1, dist2);
		}

		@Override
		public int compare(Object a, Object b) {
			return compareMarkers((Marker) a, (Marker) b);
		}
	}

	// Create renderer
	public MarkerRenderer(MarkerLayer layer, RenderProjection proj, TextureInfoCache textureCache) {
		super(proj);
		this.layer = layer;
		this.textureCache = textureCache;
	}

}
