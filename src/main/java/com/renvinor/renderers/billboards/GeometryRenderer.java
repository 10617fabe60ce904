/*
 * Draws the visible vector geometries of one GeometryLayer with OpenGL ES fixed-function calls,
 * and draws them a second time for picking. reset groups the layer's visible elements into one
 * RenderBatch per active style. draw then rebuilds camera-relative triangle lists for each batch
 * and issues them in order: polygon fill, then outline, then vertex markers. Points become
 * textured quads, lines become textured strips with optional joins, and polygons become flat
 * triangles. prepareFrame draws the same elements in colors that encode ids registered with a
 * PickingBuffer, and the private iterators turn a batch's geometry list into the streams the
 * vertex builders read. Both draw and prepareFrame only walk the batch map that reset fills, so
 * reset must run first.
 */
package com.renvinor.renderers.billboards;

import com.renvinor.cache.TextureInfoCache;
import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Point3D;
import com.renvinor.components.TextureInfo;
import com.renvinor.geometry.Geometry;
import com.renvinor.geometry.Line;
import com.renvinor.geometry.Line.EdgeInfo;
import com.renvinor.geometry.Point;
import com.renvinor.geometry.Point.PointInfo;
import com.renvinor.geometry.Polygon;
import com.renvinor.geometry.VectorElement;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.renderers.tiles.PickingBuffer;
import com.renvinor.style.LineStyle;
import com.renvinor.style.PointStyle;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.Style;
import com.renvinor.utils.ByteVertexBuffer;
import com.renvinor.utils.ColorUtils;
import com.renvinor.utils.FloatVertexBuffer;
import com.renvinor.utils.GLUtils;
import com.renvinor.utils.Utils;
import com.renvinor.vectorlayers.GeometryLayer;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GeometryRenderer implements TextRenderer {
	private final GeometryLayer layer;
	private final TextureInfoCache textureCache;
	
	/**
	 * Per-style scratch storage: the geometries assigned in reset plus the vertex,
	 * texture-coordinate and picking arrays rebuilt on every draw and prepareFrame. Positions take
	 * three floats per vertex, texture coordinates two and picking colors four bytes, so vertex n
	 * sits at index 3n, 2n and 4n respectively; the chunked draw loops rely on this alignment.
	 */
	private static class RenderBatch {
		ArrayList<Geometry> geometries = new ArrayList<Geometry>();
		FloatVertexBuffer points = new FloatVertexBuffer(); // [x, y, z] * 6
		FloatVertexBuffer pointTexCoords = new FloatVertexBuffer(); // [u, v] * 6
		/**
		 * Six vertices per drawn edge quad plus three per join triangle, with lineTexCoords
		 * holding the matching pair for each vertex.
		 */
		FloatVertexBuffer lineVertices = new FloatVertexBuffer();
		FloatVertexBuffer lineTexCoords = new FloatVertexBuffer();
		FloatVertexBuffer polygonVertices = new FloatVertexBuffer();
		/**
		 * Filled by addPickingGeometries; pickingColors gets one RGBA entry per vertex here, and
		 * all vertices of one element share its encoded id.
		 */
		FloatVertexBuffer pickingVertices = new FloatVertexBuffer();
		ByteVertexBuffer pickingColors = new ByteVertexBuffer();
	}
	
	/**
	 * One batch per distinct active style, rebuilt by reset; entries whose geometry list ends up
	 * empty are removed, so draw never iterates an empty batch.
	 */
	private Map<Style, RenderBatch> batches = new HashMap<Style, RenderBatch>();
	/**
	 * Scratch RGBA output of ColorUtils.encodeIntAsColor, overwritten for each picked element.
	 */
	private byte[] colorBytes = new byte[4];
	/**
	 * Scratch endpoints handed to the frustum line clipper, reused for every edge rather than
	 * allocated.
	 */
	private double[] tmpStart = new double[3];
	private double[] tmpEnd = new double[3];

	public GeometryRenderer(GeometryLayer layer, RenderProjection projection, TextureInfoCache textureCache) {
		this.layer = layer;
		this.textureCache = textureCache;
	}

	/**
	 * Batches are drawn in hash-map iteration order, not sorted by depth.
	 */
	@Override
	public boolean isZOrdered() {
		return false;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Drops all batches without touching GL objects, so draw shows nothing until reset refills the
	 * map.
	 */
	@Override
	public void release(GL10 gl) {
		batches.clear();
	}

	/**
	 * Regroups the layer's visible elements by their active style. An invisible layer is treated
	 * like an empty one, which clears every batch; elements without an active style are skipped
	 * and drawn in no pass. Existing batches are kept with only their geometry lists cleared, so
	 * their vertex buffers are reused when the same style appears again.
	 */
	@Override
	public void reset(GL10 gl) {
		List<Geometry> geometries;
		if (layer.isVisible()) {
			geometries = layer.getVisibleElements();
		} else {
			geometries = null;
		}
		if (geometries == null) {
			geometries = new ArrayList<Geometry>();
		}
		// With nothing to show, every batch is dropped at once instead of being emptied and then
		// removed below.
		if (geometries.isEmpty() && !batches.isEmpty()) {
			batches.clear();
		}
		for (RenderBatch batch : batches.values()) {
			batch.geometries.clear();
		}
		for (Geometry element : geometries) {
			Style style = element.getInternalState().activeStyle;
			if (style == null) {
				continue;
			}
			RenderBatch batch = batches.get(style);
			if (batch == null) {
				batch = new RenderBatch();
				batches.put(style, batch);
			}
			batch.geometries.add(element);
		}
		// Styles that no longer have any visible element lose their batch here, for example after
		// hiding the only line that used a style.
		for (Iterator<Map.Entry<Style, RenderBatch>> iter = batches.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<Style, RenderBatch> entry = iter.next();
			if (entry.getValue().geometries.isEmpty()) {
				iter.remove();
			}
		}
	}

	/**
	 * Vertex data is rebuilt on every call because positions are stored relative to the current
	 * camera position and billboard sizes are divided by zoomPow2, so both change with the camera.
	 */
	@Override
	public void draw(GL10 gl, CameraState cameraState) {
		int maxBufferSize = GLUtils.getMaxVertexBufferSize(gl);
		for (Map.Entry<Style, RenderBatch> batchEntry : batches.entrySet()) {
			Style outerStyle = batchEntry.getKey();
			RenderBatch batch = batchEntry.getValue();
			// A PointStyle batch is read through PointInfoIterator, which casts each geometry to
			// Point, so such a batch must hold only points.
			if (outerStyle instanceof PointStyle) {
				PointStyle pointStyle = (PointStyle) outerStyle;
				PointInfoIterator iter = new PointInfoIterator(batch.geometries);
				addPointVertices(batch, iter, pointStyle, cameraState);
			} else if (outerStyle instanceof LineStyle) {
				// Lines are drawn as strips; a point style nested in the line style adds a
				// billboard at each vertex of every line.
				LineStyle lineStyle = (LineStyle) outerStyle;
				EdgeListIterator iter1 = new EdgeListIterator(batch.geometries);
				addLineVertices(batch, iter1, lineStyle, cameraState);
				PointStyle pointStyle = lineStyle.pointStyle;
				if (pointStyle != null) {
					PointIterator iter2 = new PointIterator(batch.geometries);
					addPointVertices(batch, iter2, pointStyle, cameraState);
				}
			} else if (outerStyle instanceof PolygonStyle) {
				// Polygons are filled first; the optional outline and vertex markers are built
				// from the edge lists of the same geometries.
				PolygonStyle polygonStyle = (PolygonStyle) outerStyle;
				PolygonIterator iter1 = new PolygonIterator(batch.geometries);
				addPolygonVertices(batch, iter1, polygonStyle, cameraState);
				LineStyle lineStyle = polygonStyle.lineStyle;
				if (lineStyle != null) {
					EdgeListIterator iter2 = new EdgeListIterator(batch.geometries);
					addLineVertices(batch, iter2, lineStyle, cameraState);
					PointStyle pointStyle = lineStyle.pointStyle;
					if (pointStyle != null) {
						PointIterator iter3 = new PointIterator(batch.geometries);
						addPointVertices(batch, iter3, pointStyle, cameraState);
					}
				}
			}
			
			// Render the lowest level style (polygon) first and work our way up (to points)
			Style style = outerStyle;
			if (style instanceof PolygonStyle) {
				PolygonStyle polygonStyle = (PolygonStyle) style;
				
				// apply color
				Color color = polygonStyle.color;
				// Color is premultiplied by alpha, so (1, 0, 0, 0.5) becomes (0.5, 0, 0, 0.5).
				// Texturing is switched off because polygon vertices carry no texture coordinates.
				float alpha = color.a;
				gl.glColor4f(color.r * alpha, color.g * alpha, color.b * alpha, alpha);
				gl.glDisable(GL10.GL_TEXTURE_2D);
				
				// render and subdivide into several parts if exceeding the maximum buffer size
				int numPolygonVertices = batch.polygonVertices.size() / 3;
				// With 10000 vertices and a maximum of 4096, the loop draws 4096, 4096 and 1808
				// vertices; build returns only that slice of the vertex buffer.
				for (int offset = 0; offset < numPolygonVertices; offset += maxBufferSize) {
					int subDivPolygonVerticesCount = Math.min(maxBufferSize, numPolygonVertices - offset);
					FloatBuffer polygonVertexBuffer = batch.polygonVertices.build(offset*3, subDivPolygonVerticesCount*3);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygonVertexBuffer);
					
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
					gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					
					gl.glDrawArrays(GL10.GL_TRIANGLES, 0, subDivPolygonVerticesCount);
				}
				
				// Falls through to the outline style; a null lineStyle fails the instanceof check
				// below and ends the chain.
				style = polygonStyle.lineStyle;
			}
			if (style instanceof LineStyle) {
				LineStyle lineStyle = (LineStyle) style;
				
				// apply color
				Color color = lineStyle.color;
				float alpha = color.a;
				gl.glColor4f(color.r * alpha, color.g * alpha, color.b * alpha, alpha);
				// Lines and points are textured, so texturing is enabled and the style's cached
				// texture is bound before their arrays are drawn.
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureCache.getTexture(gl, lineStyle.textureInfo));
				
				// render and subdivide into several parts if exceeding the maximum buffer size
				int numLineVertices = batch.lineVertices.size() / 3;
				for (int offset = 0; offset < numLineVertices; offset += maxBufferSize) {
					int subDivLineVerticesCount = Math.min(maxBufferSize, numLineVertices - offset);
					FloatBuffer lineVerticesBuffer = batch.lineVertices.build(offset*3, subDivLineVerticesCount*3);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, lineVerticesBuffer);
					// Texture coordinates are sliced with the same vertex offset as positions, at
					// two floats per vertex.
					FloatBuffer lineTexBuffer = batch.lineTexCoords.build(offset*2, subDivLineVerticesCount*2);
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, lineTexBuffer);
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					
					gl.glDrawArrays(GL10.GL_TRIANGLES, 0, subDivLineVerticesCount);
				}
				
				// Continues to the vertex marker style of this line style, if there is one.
				Style joinStyle = lineStyle.pointStyle;
				style = joinStyle;
			}
			if (style instanceof PointStyle) {
				PointStyle pointStyle = (PointStyle) style;
				
				// apply color
				Color color = pointStyle.color;
				float alpha = color.a;
				gl.glColor4f(color.r * alpha, color.g * alpha, color.b * alpha, alpha);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureCache.getTexture(gl, pointStyle.textureInfo));
				
				// render and subdivide into several parts if exceeding the maximum buffer size
				int numPointVertices = batch.points.size() / 3;
				for (int offset = 0; offset < numPointVertices; offset += maxBufferSize) {
					int subDivPointVerticesCount = Math.min(maxBufferSize, numPointVertices - offset);
					FloatBuffer pointsBuffer = batch.points.build(offset*3, subDivPointVerticesCount*3);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, pointsBuffer);
					FloatBuffer pointTexBuffer = batch.pointTexCoords.build(offset*2, subDivPointVerticesCount*2);
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pointTexBuffer);
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					
					gl.glDrawArrays(GL10.GL_TRIANGLES, 0, subDivPointVerticesCount);
				}
				
			}
		}
		// Restores white color and disables the texture coordinate array for whatever draws next;
		// GL_TEXTURE_2D may remain enabled.
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Draws every batch into the picking target. Each element is registered with pickingBuffer,
	 * and its triangles are filled with the color that encodes the returned id. Texturing and
	 * texture coordinates are turned off first so that only the per-vertex colors reach the
	 * output.
	 */
	@Override
	public void prepareFrame(GL10 gl, CameraState cameraState, PickingBuffer pickingBuffer) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		int maxBufferSize = GLUtils.getMaxVertexBufferSize(gl);
		for (Map.Entry<Style, RenderBatch> batchEntry : batches.entrySet()) {
			Style style = batchEntry.getKey();
			RenderBatch batch = batchEntry.getValue();
			
			Iterator<Geometry> geometries = batch.geometries.iterator();
			addPickingGeometries(batch, geometries, style, cameraState, pickingBuffer);
			
			// render and subdivide into several parts if exceeding the maximum buffer size
			int numPickingVertices = batch.pickingVertices.size() / 3;
			for (int offset = 0; offset < numPickingVertices; offset += maxBufferSize) {
				int subDivPickingVerticesCount = Math.min(maxBufferSize, numPickingVertices - offset);
				FloatBuffer pickingVerticesBuffer = batch.pickingVertices.build(offset*3, subDivPickingVerticesCount*3);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, pickingVerticesBuffer);
				// Colors advance by four bytes per vertex, matching the three floats per vertex of
				// the position slice.
				ByteBuffer pickingColorsBuffer = batch.pickingColors.build(offset*4, subDivPickingVerticesCount*4);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, pickingColorsBuffer);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				
				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, subDivPickingVerticesCount);
			}
		}
		// Leaves the color array disabled, since the normal draw pass sets color with glColor4f
		// instead.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
	
	/**
	 * Builds one quad per point as two triangles, six vertices in all. The point's du and dv
	 * vectors give the quad's horizontal and vertical axes. halfW and halfH scale them by half the
	 * texture size divided by zoomPow2, so a 32 by 16 texture at zoomPow2 4 gives half extents 4
	 * and 2. The point buffers are cleared first, so this call alone fills the batch's point list.
	 */
	private void addPointVertices(RenderBatch batch, Iterator<PointInfo> points, PointStyle pointStyle, CameraState cameraState) {
		Point3D cameraPos = cameraState.cameraPos;
		TextureInfo textureInfo = pointStyle.textureInfo;
		float halfW = textureInfo.width * 0.5f / cameraState.zoomPow2;
		float halfH = textureInfo.height * 0.5f / cameraState.zoomPow2;
		// The eight floats are read as four (u, v) pairs, given in order to the corners at -du
		// -dv, +du -dv, -du +dv and +du +dv.
		float[] texCoords = textureInfo.texCoords;
		float txMinX = texCoords[0];
		float tyMinY = texCoords[1];
		float txMinX2 = texCoords[2];
		float tyMaxY = texCoords[3];
		float txMaxX = texCoords[4];
		float tyMinY2 = texCoords[5];
		float txMaxX2 = texCoords[6];
		float tyMaxY2 = texCoords[7];
		batch.points.clear();
		batch.pointTexCoords.clear();
		while (points.hasNext()) {
			PointInfo point = points.next();
			// Coordinates are made relative to the camera in double precision before narrowing to
			// float, which keeps precision for large world coordinates.
			float x = (float) (point.x - cameraPos.x);
			float y = (float) (point.y - cameraPos.y);
			float z = (float) (point.z - cameraPos.z);
			float dx_du = point.dx_du, dx_dv = point.dx_dv;
			float dy_du = point.dy_du, dy_dv = point.dy_dv;
			float dz_du = point.dz_du, dz_dv = point.dz_dv;
			// Corner offsets: 0 is -du +dv, 1 is +du +dv, 2 is -du -dv and 3 is +du -dv, each
			// scaled by the half extents.
			float x0 = -halfW * dx_du + halfH * dx_dv;
			float y0 = -halfW * dy_du + halfH * dy_dv;
			float z0 = -halfW * dz_du + halfH * dz_dv;
			float x1 = +halfW * dx_du + halfH * dx_dv;
			float y1 = +halfW * dy_du + halfH * dy_dv;
			float z1 = +halfW * dz_du + halfH * dz_dv;
			float x2 = -halfW * dx_du - halfH * dx_dv;
			float y2 = -halfW * dy_du - halfH * dy_dv;
			float z2 = -halfW * dz_du - halfH * dz_dv;
			float x3 = +halfW * dx_du - halfH * dx_dv;
			float y3 = +halfW * dy_du - halfH * dy_dv;
			float z3 = +halfW * dz_du - halfH * dz_dv;
			// Triangles (2, 3, 0) and (3, 1, 0) share the 3–0 diagonal and together cover the
			// quad.
			batch.points.add(x + x2, y + y2, z + z2);
			batch.pointTexCoords.add(txMinX, tyMinY);
			batch.points.add(x + x3, y + y3, z + z3);
			batch.pointTexCoords.add(txMinX2, tyMaxY);
			batch.points.add(x + x0, y + y0, z + z0);
			batch.pointTexCoords.add(txMaxX, tyMinY2);
			batch.points.add(x + x3, y + y3, z + z3);
			batch.pointTexCoords.add(txMinX2, tyMaxY);
			batch.points.add(x + x1, y + y1, z + z1);
			batch.pointTexCoords.add(txMaxX2, tyMaxY2);
			batch.points.add(x + x0, y + y0, z + z0);
			batch.pointTexCoords.add(txMaxX, tyMinY2);
		}
	}

	/**
	 * Euclidean length of the vector (x, y, z), narrowed to float.
	 */
	private static float segmentLength(double x, double y, double z) {
		return (float) Math.sqrt(x*x + y*y + z*z);
	}
	
	/**
	 * Turns each edge list into textured quads of width 2 * halfW and optionally adds join
	 * triangles at edge ends. Each edge quad is offset by plus and minus halfW along the edge's dv
	 * vector and split into two triangles, with u running across the line and v along it. The line
	 * buffers are cleared first, so only the edge lists passed in end up in the batch.
	 */
	private void addLineVertices(RenderBatch batch, Iterator<ArrayList<EdgeInfo>> lines, LineStyle lineStyle, CameraState cameraState) {
		Point3D cameraPos = cameraState.cameraPos;
		TextureInfo textureInfo = lineStyle.textureInfo;
		float[] texCoords = textureInfo.texCoords;
		float halfW = textureInfo.width * 0.5f / cameraState.zoomPow2;
		float texCoordHeight = texCoords[7] - texCoords[1];
		// A texture taller than one pixel carries a pattern along the line; only then are edges
		// clipped to the frustum and v computed from the distance along the line. A one-pixel-high
		// texture uses the texture's fixed v range instead.
		boolean isClipping = (textureInfo.bitmap.getHeight() > 1);
		batch.lineVertices.clear();
		batch.lineTexCoords.clear();
		while (lines.hasNext()) {
			ArrayList<EdgeInfo> edges = lines.next();
			// Running length of the line up to the end of the current edge; it restarts at zero
			// for each edge list.
			float lineLength = 0;
			// first edge of the current run, joined to the edge that closes the line
			EdgeInfo firstEdge = null;
			for (int j = 0; j < edges.size(); j++) {
				EdgeInfo edge = edges.get(j);
				PointInfo point0 = edge.point0;
				PointInfo point1 = edge.point1;
				double p0x = point0.x;
				double p0y = point0.y;
				double p0z = point0.z;
				double p1x = point1.x;
				double p1y = point1.y;
				double p1z = point1.z;
				float x0 = (float) (p0x - cameraPos.x);
				float y0 = (float) (p0y - cameraPos.y);
				float z0 = (float) (p0z - cameraPos.z);
				float x1 = (float) (p1x - cameraPos.x);
				float y1 = (float) (p1y - cameraPos.y);
				float z1 = (float) (p1z - cameraPos.z);
				float txMinY = texCoords[1];
				float txMaxY = texCoords[7];
				if (isClipping) {
					tmpStart[0] = p0x;
					tmpStart[1] = p0y;
					tmpStart[2] = p0z;
					tmpEnd[0] = p1x;
					tmpEnd[1] = p1y;
					tmpEnd[2] = p1z;
					// Length is added before the visibility test, so edges outside the frustum
					// still advance the pattern and the texture stays continuous across them.
					lineLength += segmentLength(p1x - tmpStart[0], p1y - tmpStart[1], p1z - tmpStart[2]);
					// clipLine receives halfW as its margin and leaves the endpoints to draw in
					// tmpStart and tmpEnd. When it returns false, the edge is skipped entirely,
					// including its join.
					boolean isInFrustum = cameraState.frustum.clipLine(tmpStart, tmpEnd, halfW);
					if (!isInFrustum) {
						continue;
					}
					x0 = (float) (tmpStart[0] - cameraPos.x);
					y0 = (float) (tmpStart[1] - cameraPos.y);
					z0 = (float) (tmpStart[2] - cameraPos.z);
					x1 = (float) (tmpEnd[0] - cameraPos.x);
					y1 = (float) (tmpEnd[1] - cameraPos.y);
					z1 = (float) (tmpEnd[2] - cameraPos.z);
					// Each fraction is the distance from the line start, scaled so v advances by
					// texCoordHeight for every 2 * halfW of length. With halfW 4, texCoordHeight 1
					// and an unclipped first edge of length 10, lineLength is 10, fraction0 is 0
					// and fraction1 is 1.25.
					float fraction0 = (lineLength - segmentLength(tmpStart[0] - point1.x, tmpStart[1] - point1.y, tmpStart[2] - point1.z)) * texCoordHeight 
							/ halfW / 2;
					float fraction1 = (lineLength - segmentLength(tmpEnd[0] - point1.x, tmpEnd[1] - point1.y, tmpEnd[2] - point1.z)) * texCoordHeight 
							/ halfW / 2;
					// Both ends drop the same whole number, floor(fraction0), so v keeps
					// increasing along the edge: 2.3 and 3.1 become 0.3 and 1.1.
					txMinY = fraction0 - (float) Math.floor(fraction0);
					txMaxY = fraction1 - (float) Math.floor(fraction0);
				}
				float txMinX = texCoords[0];
				float txMaxX = texCoords[6];
				float dx0_dv = edge.dx_dv;
				float dy0_dv = edge.dy_dv;
				float dz0_dv = edge.dz_dv;
				float dx1_dv, dy1_dv, dz1_dv;
				// The _half corners lie at -halfW along dv and the _inv_half corners at +halfW, at
				// both edge ends.
				float x0_half = -halfW * dx0_dv + x0;
				float y0_half = -halfW * dy0_dv + y0;
				float z0_half = -halfW * dz0_dv + z0;
				float x1_half = -halfW * dx0_dv + x1;
				float y1_half = -halfW * dy0_dv + y1;
				float z1_half = -halfW * dz0_dv + z1;
				float x0_inv_half = +halfW * dx0_dv + x0;
				float y0_inv_half = +halfW * dy0_dv + y0;
				float z0_inv_half = +halfW * dz0_dv + z0;
				float x1_inv_half = +halfW * dx0_dv + x1;
				float y1_inv_half = +halfW * dy0_dv + y1;
				float z1_inv_half = +halfW * dz0_dv + z1;
				// Triangles (p0-, p0+, p1-) and (p0+, p1+, p1-), with u taken from texCoords[0] on
				// the minus side and texCoords[6] on the plus side.
				batch.lineVertices.add(x0_half, y0_half, z0_half);
				batch.lineTexCoords.add(txMinX, txMinY);
				batch.lineVertices.add(x0_inv_half, y0_inv_half, z0_inv_half);
				batch.lineTexCoords.add(txMaxX, txMinY);
				batch.lineVertices.add(x1_half, y1_half, z1_half);
				batch.lineTexCoords.add(txMinX, txMaxY);
				batch.lineVertices.add(x0_inv_half, y0_inv_half, z0_inv_half);
				batch.lineTexCoords.add(txMaxX, txMinY);
				batch.lineVertices.add(x1_inv_half, y1_inv_half, z1_inv_half);
				batch.lineTexCoords.add(txMaxX, txMaxY);
				batch.lineVertices.add(x1_half, y1_half, z1_half);
				batch.lineTexCoords.add(txMinX, txMaxY);
				// lineJoinMode 0 adds no join geometry; 1 gives a bevel, and any other value gives
				// the subdivided join below.
				if (lineStyle.lineJoinMode == 0) {
					continue;
				}
				// Picks the edge to join to. If this edge ends where the run's first edge starts
				// (this edge itself when the run starts here), the line is closed: the join goes
				// to that first edge and the run restarts. Otherwise the join goes to the next
				// edge in the list, and the last edge of an open line gets no join.
				EdgeInfo nextEdge;
				if (firstEdge == null) {
					nextEdge = edge;
				} else {
					nextEdge = firstEdge;
				}
				if (point1.x == nextEdge.point0.x && point1.y == nextEdge.point0.y && point1.z == nextEdge.point0.z) {
					// the line closes, join the last edge to the first one
					firstEdge = null;
				} else {
					firstEdge = nextEdge;
					if (j + 1 >= edges.size()) {
						continue;
					}
					nextEdge = edges.get(j + 1);
				}
				dx1_dv = nextEdge.dx_dv;
				dy1_dv = nextEdge.dy_dv;
				dz1_dv = nextEdge.dz_dv;
				EdgeInfo fromEdge;
				EdgeInfo toEdge;
				// The test is the scalar triple product of this edge's dv, the next edge's dv and
				// the next edge's dh vector. A negative value keeps joinOffset at -halfW and swaps
				// the edges; otherwise the join sits at +halfW and runs from this edge to the
				// next.
				float joinOffset = -halfW;
				// the turn direction decides on which side of the corner the join is placed
				if ((dy0_dv * dz1_dv - dz0_dv * dy1_dv) * nextEdge.dx_dh
						+ (dz0_dv * dx1_dv - dz1_dv * dx0_dv) * nextEdge.dy_dh
						+ (dy1_dv * dx0_dv - dx1_dv * dy0_dv) * nextEdge.dz_dh < 0) {
					fromEdge = nextEdge;
					toEdge = edge;
				} else {
					joinOffset = halfW;
					fromEdge = edge;
					toEdge = nextEdge;
				}
				float xleft, yleft, zleft;
				float xright, yright, zright;
				// The join starts at fromEdge's offset corner around the shared end point x1.
				xleft = fromEdge.dx_dv * joinOffset + x1;
				yleft = fromEdge.dy_dv * joinOffset + y1;
				zleft = fromEdge.dz_dv * joinOffset + z1;
				if (lineStyle.lineJoinMode != 1) {
					// Number of fan triangles: the angle between the edge directions in degrees
					// (57.29578 converts from radians) times texture width times 4e-7, rounded up.
					// A 90 degree turn with width 32 gives 0.001152, so one triangle; a zero angle
					// gives 0 and no join. The dot product goes through Utils.toRange with bounds
					// -1 and +1 because acos is defined only on that range.
					int cornerResolution = (int) Math.ceil((float) Math.acos(Utils.toRange(dx1_dv * dx0_dv
							+ dy0_dv * dy1_dv + dz1_dv * dz0_dv, -1, +1)) * 57.29578f
							* textureInfo.width * 4e-7f);
					for (int i = 0; i < cornerResolution; i++) {
						// Each step interpolates from fromEdge's dv to toEdge's dv and
						// renormalizes the result to length halfW. It then emits triangle
						// (previous outer point, new outer point, x1); the last step lands exactly
						// on toEdge's direction.
						float p1 = (float) (i + 1) / cornerResolution;
						float p0 = 1 - p1;
						float dx = toEdge.dx_dv * p1 + fromEdge.dx_dv * p0;
						float dy = toEdge.dy_dv * p1 + fromEdge.dy_dv * p0;
						float dz = toEdge.dz_dv * p1 + fromEdge.dz_dv * p0;
						float d_length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
						xright = dx * joinOffset / d_length + x1;
						yright = dy * joinOffset / d_length + y1;
						zright = dz * joinOffset / d_length + z1;
						batch.lineVertices.add(xleft, yleft, zleft);
						// Outer join vertices sample the plus-side u and the center sits midway
						// across, all at the edge's end v.
						batch.lineTexCoords.add(txMaxX, txMaxY);
						batch.lineVertices.add(xright, yright, zright);
						batch.lineTexCoords.add(txMaxX, txMaxY);
						batch.lineVertices.add(x1, y1, z1);
						batch.lineTexCoords.add((txMinX + txMaxX) / 2, txMaxY);
						xleft = xright;
						yleft = yright;
						zleft = zright;
					}
				} else { /* bevel */
					// A single triangle bridges the two offset corners around x1.
					xright = toEdge.dx_dv * joinOffset + x1;
					yright = toEdge.dy_dv * joinOffset + y1;
					zright = joinOffset * toEdge.dz_dv + z1;
					batch.lineVertices.add(xleft, yleft, zleft);
					batch.lineTexCoords.add(txMaxX, txMaxY);
					batch.lineVertices.add(xright, yright, zright);
					batch.lineTexCoords.add(txMaxX, txMaxY);
					batch.lineVertices.add(x1, y1, z1);
					batch.lineTexCoords.add((txMinX + txMaxX) / 2, txMaxY);
				}
				/* end lineJoin */
			}
		}
	}
	
	/**
	 * Copies each polygon's stored vertices, which are relative to its origin, into the batch
	 * shifted by origin minus camera position. The array is read as three floats per vertex and
	 * drawn as GL_TRIANGLES, so it must already hold whole triangles.
	 */
	private void addPolygonVertices(RenderBatch batch, Iterator<Polygon> polygons, PolygonStyle polygonStyle, CameraState cameraState) {
		Point3D cameraPos = cameraState.cameraPos;
		batch.polygonVertices.clear();
		while (polygons.hasNext()) {
			Polygon poly = polygons.next();
			Polygon.PolygonInternalState internalState = poly.getInternalState();
			Point3D origin = internalState.origin;
			float dx = (float) (origin.x - cameraPos.x);
			float dy = (float) (origin.y - cameraPos.y);
			float dz = (float) (origin.z - cameraPos.z);
			float[] vertices = internalState.vertices;
			int numVertices = vertices.length / 3;
			for (int i = 0; i < numVertices; i++) {
				batch.polygonVertices.add(dx + vertices[i*3], dy + vertices[i*3+1], dz + vertices[i*3+2]);
			}
		}
	}
	
	/**
	 * Builds the picking triangles for every geometry of one batch and tags each vertex with its
	 * element's id color. The style is cast to the type that matches the element, so a point needs
	 * a PointStyle and a line needs a LineStyle; polygons ignore the style. Sizes come from
	 * pickingSize or pickingWidth rather than from the texture, divided by zoomPow2 like the drawn
	 * shapes.
	 */
	private void addPickingGeometries(RenderBatch batch, Iterator<Geometry> geometries, Style style, CameraState cameraState, PickingBuffer pickingBuffer) {
		Point3D cameraPos = cameraState.cameraPos;
		batch.pickingVertices.clear();
		batch.pickingColors.clear();
		
		while (geometries.hasNext()) {
			Geometry element = geometries.next();
			int numVertices;
			if (element instanceof Point) {
				Point point = (Point) element;
				PointStyle pointStyle = (PointStyle) style;
				Point.PointInternalState internalState = point.getInternalState();
				// The picking square is as tall as it is wide: pickingSize 20 at zoomPow2 2 gives
				// half extents of 5.
				float halfWidth = pointStyle.pickingSize * 0.5f / cameraState.zoomPow2;
				float halfHeight = halfWidth;
				PointInfo pointInfo = internalState.point;
				float dx_du = pointInfo.dx_du, dx_dv = pointInfo.dx_dv;
				float dy_du = pointInfo.dy_du, dy_dv = pointInfo.dy_dv;
				float dz_du = pointInfo.dz_du, dz_dv = pointInfo.dz_dv;
				float x = (float) (pointInfo.x - cameraPos.x);
				float y = (float) (pointInfo.y - cameraPos.y);
				float z = (float) (pointInfo.z - cameraPos.z);
				float x0 = -halfWidth * dx_du + halfHeight * dx_dv;
				float y0 = -halfWidth * dy_du + halfHeight * dy_dv;
				float z0 = -halfWidth * dz_du + halfHeight * dz_dv;
				float x1 = +halfWidth * dx_du + halfHeight * dx_dv;
				float y1 = +halfWidth * dy_du + halfHeight * dy_dv;
				float z1 = +halfWidth * dz_du + halfHeight * dz_dv;
				float x2 = -halfWidth * dx_du - halfHeight * dx_dv;
				float y2 = -halfWidth * dy_du - halfHeight * dy_dv;
				float z2 = -halfWidth * dz_du - halfHeight * dz_dv;
				float x3 = +halfWidth * dx_du - halfHeight * dx_dv;
				float y3 = +halfWidth * dy_du - halfHeight * dy_dv;
				float z3 = +halfWidth * dz_du - halfHeight * dz_dv;
				// Same corner order and triangles as addPointVertices, without texture
				// coordinates.
				batch.pickingVertices.add(x2 + x, y2 + y, z2 + z);
				batch.pickingVertices.add(x3 + x, y3 + y, z3 + z);
				batch.pickingVertices.add(x0 + x, y0 + y, z0 + z);
				batch.pickingVertices.add(x3 + x, y3 + y, z3 + z);
				batch.pickingVertices.add(x1 + x, y1 + y, z1 + z);
				batch.pickingVertices.add(x0 + x, y0 + y, z0 + z);
				numVertices = 6;
				/* end picking point */
			} else if (element instanceof Line) {
				Line line = (Line) element;
				LineStyle lineStyle = (LineStyle) style;
				float halfWidth = lineStyle.pickingWidth * 0.5f / cameraState.zoomPow2;
				float halfHeight = halfWidth;
				// One quad of six vertices per edge, in the same winding as the drawn line quads,
				// with no joins and no frustum clipping.
				for (EdgeInfo edge : line.getInternalState().edges) {
					PointInfo point0 = edge.point0;
					PointInfo point1 = edge.point1;
					float dx0_dv = edge.dx_dv;
					float dy0_dv = edge.dy_dv;
					float dz0_dv = edge.dz_dv;
					float x0 = (float) (point0.x - cameraPos.x);
					float y0 = (float) (point0.y - cameraPos.y);
					float z0 = (float) (point0.z - cameraPos.z);
					float x1 = (float) (point1.x - cameraPos.x);
					float y1 = (float) (point1.y - cameraPos.y);
					float z1 = (float) (point1.z - cameraPos.z);
					float xhalf = -halfWidth * dx0_dv;
					float yhalf = -halfWidth * dy0_dv;
					float zhalf = -halfWidth * dz0_dv;
					float xinvHalf = +halfHeight * dx0_dv;
					float yinvHalf = +halfHeight * dy0_dv;
					float zinvHalf = +halfHeight * dz0_dv;
					float pxleft = xhalf + x1;
					float pyleft = yhalf + y1;
					float pzleft = zhalf + z1;
					float pxright = xinvHalf + x0;
					float pyright = yinvHalf + y0;
					float pzright = zinvHalf + z0;
					batch.pickingVertices.add(xhalf + x0, yhalf + y0, zhalf + z0);
					batch.pickingVertices.add(pxright, pyright, pzright);
					batch.pickingVertices.add(pxleft, pyleft, pzleft);
					batch.pickingVertices.add(pxright, pyright, pzright);
					batch.pickingVertices.add(xinvHalf + x1, yinvHalf + y1, zinvHalf + z1);
					batch.pickingVertices.add(pxleft, pyleft, pzleft);
					/* end cycle */
				}
				// Must equal the number of vertices added above so that the color buffer stays
				// aligned with the position buffer.
				numVertices = line.getInternalState().edges.size() * 6;
				/* end picking line */
			} else if (element instanceof Polygon) {
				Polygon poly = (Polygon) element;
				Polygon.PolygonInternalState internalState = poly.getInternalState();
				Point3D origin = internalState.origin;
				float dx = (float) (origin.x - cameraPos.x);
				float dy = (float) (origin.y - cameraPos.y);
				float dz = (float) (origin.z - cameraPos.z);
				float[] vertices = internalState.vertices;
				numVertices = vertices.length / 3;
				for (int i = 0; i < numVertices; i++) {
					batch.pickingVertices.add(dx + vertices[i*3], dy + vertices[i*3+1], dz + vertices[i*3+2]);
				}
				/* end picking polygon */
			} else {
				// Other element types add no triangles but are still registered below and consume
				// an id.
				numVertices = 0;
			}
			// The id returned for the element is written as four color bytes and repeated for each
			// of its vertices.
			int id = pickingBuffer.addElement(element);
			ColorUtils.encodeIntAsColor(id, colorBytes);
			for (int i = 0; i < numVertices; i++) {
				batch.pickingColors.add(colorBytes[0], colorBytes[1], colorBytes[2], colorBytes[3]);
			}
			/* end geometry */
		}
	}
	
	/**
	 * Yields the single PointInfo of each geometry, so every geometry must be a Point; remove does
	 * nothing.
	 */
	private static class PointInfoIterator implements Iterator {
		private Iterator<Geometry> geometries;

		public PointInfoIterator(List<Geometry> geometries) {
			this.geometries = geometries.iterator();
		}
		
		public PointInfo nextPointInfo() {
			Point point = (Point) geometries.next();
			return point.getInternalState().point;
		}

		@Override
		public boolean hasNext() {
			return geometries.hasNext();
		}

		@Override
		public Object next() {
			return nextPointInfo();
		}

		@Override
		public void remove() {
		}
	}


	/**
	 * Yields every vertex of the lines and polygons in a list and skips other geometry types.
	 * hasNext advances to the next geometry, so it must be called before each next.
	 */
	private static class PointIterator implements Iterator {
		private Iterator<Geometry> geometries;
		private ArrayList<EdgeInfo> edges;
		/**
		 * Position in edges: -2 before the first point of a line, -1 before the first point of a
		 * polygon.
		 */
		private int index;

		public PointIterator(List<Geometry> geometries) {
			this.geometries = geometries.iterator();
			this.edges = null;
			this.index = -1;
		}
		
		/**
		 * For a line, the first call (index -1) returns the start of edge 0, then each call
		 * returns the end of the next edge, so a line with three edges yields four points. A
		 * polygon starts at index 0 and yields only edge ends, one per edge.
		 */
		public PointInfo nextPointInfo() {
			index++;
			if (index < 0) {
				EdgeInfo edge = edges.get(0);
				return edge.point0;
			} else {
				EdgeInfo edge = edges.get(index);
				return edge.point1;
			}
		}

		@Override
		public boolean hasNext() {
			// Keeps moving on while the current edge list is exhausted. A line with no edges gets
			// index -1 and is passed over at once; a Point leaves the previous exhausted list in
			// place, so the loop continues.
			while (edges == null || index + 1 >= edges.size()) {
				if (!geometries.hasNext()) {
					return false;
				}
				Geometry geometry = geometries.next();
				if (geometry instanceof Line) {
					edges = ((Line) geometry).getInternalState().edges;
					index = (edges.size() > 0) ? -2 : -1;
				} else if (geometry instanceof Polygon) {
					edges = ((Polygon) geometry).getInternalState().edges;
					index = -1;
				}
			}
			return true;
		}

		@Override
		public Object next() {
			return nextPointInfo();
		}

		@Override
		public void remove() {
		}
	}

	/**
	 * Yields each geometry's edge list, or null for a geometry that is neither a line nor a
	 * polygon.
	 */
	private static class EdgeListIterator implements Iterator {
		private Iterator<Geometry> it;

		public EdgeListIterator(List<Geometry> geometries) {
			this.it = geometries.iterator();
		}
		
		public ArrayList<EdgeInfo> nextEdges() {
			Geometry geometry = it.next();
			if (geometry instanceof Line) {
				return ((Line) geometry).getInternalState().edges;
			} else if (geometry instanceof Polygon) {
				return ((Polygon) geometry).getInternalState().edges;
			} else {
				return null;
			}
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public Object next() {
			return nextEdges();
		}

		@Override
		public void remove() {
		}
	}

	/**
	 * Yields each geometry cast to Polygon, so the list must hold only polygons.
	 */
	private static class PolygonIterator implements Iterator {
		private Iterator<Geometry> it;

		public PolygonIterator(List<Geometry> geometries) {
			this.it = geometries.iterator();
		}
		
		public Polygon nextPolygon() {
			return (Polygon) it.next();
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public Object next() {
			return nextPolygon();
		}

		@Override
		public void remove() {
		}
	}

	/**
	 * Returns result without writing to it.
	 */
	@Override
	public Point3D getElementPosition(VectorElement element, CameraState camera, Point3D result) {
		return result;
	}
}
