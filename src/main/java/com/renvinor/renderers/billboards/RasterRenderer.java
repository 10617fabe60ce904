package com.renvinor.renderers.billboards;

import android.opengl.GLES11;

import com.renvinor.cache.TextureMemoryCache;
import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Options;
import com.renvinor.components.Point3D;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.rasterlayers.RasterLayer.TileDrawData;
import com.renvinor.renderers.tiles.QuadTile;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.FloatVertexBuffer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the layer's visible raster tiles. When this is the base layer and fading is enabled, it
 * cross-fades from the previous tile set to a new one.
 */
public class RasterRenderer implements LayerRenderer {

	private final RasterLayer rasterLayer;
	private final RenderProjection projection;
    private final TextureMemoryCache textureCache;
	private final Options options;    
	
	// current visible tiles
    private List<RasterLayer.TileDrawData> currentTiles;
    // previous visible tiles
    private List<RasterLayer.TileDrawData> previousTiles;
    // fade alpha used in tile fading
    private float fadeAlpha;    
 
    // normal at the focus point, used as light direction for tile lighting
    private MutableVector3D lightDirection = new MutableVector3D();

	// tiles that are unchanged from the previous tiles, these are not faded
	private Set<QuadTile> fadedTiles = new HashSet<QuadTile>();

	private FloatVertexBuffer colorBuffer = new FloatVertexBuffer();
	private FloatVertexBuffer vertexBuffer = new FloatVertexBuffer();

	public RasterRenderer(final RasterLayer rasterLayer, final RenderProjection renderProjection, final TextureMemoryCache textureCache, final Options options) {
		this.rasterLayer = rasterLayer;
		this.projection = renderProjection;
		this.textureCache = textureCache;
		this.options = options;
	}


    @Override
    public boolean isZOrdered() {
        return false;
    }

	@Override
	public void release(GL10 gl) {
		// nothing to do
	}

    @Override
    public void reset(GL10 gl) {
        // currently visible raster tiles
        List<TileDrawData> newCurrentTiles = rasterLayer.getVisibleTiles();

        // if visible raster tiles have changed, update fade parameters
        if (currentTiles != newCurrentTiles) {
            // A change is detected by list identity, so only a new list object from the layer
            // restarts the fade. The first list appears at once with alpha 1, and later changes
            // start from 0.
            fadeAlpha = currentTiles != null ? 0.0f : 1.0f;
            previousTiles = currentTiles;
            currentTiles = newCurrentTiles;
            fadedTiles.clear();
            // if new tiles are exactly the same as previous tiles, then do not fade them
            if (currentTiles != null && previousTiles != null) {
                final HashMap<QuadTile, TileDrawData> tileMap = new HashMap<QuadTile, TileDrawData>();
                for (final TileDrawData tile : previousTiles) {
                    tileMap.put(tile.mapTile, tile);
                }
                for (final TileDrawData tile : currentTiles) {
                    final TileDrawData oldTile = tileMap.get(tile.mapTile);
                    // A tile counts as unchanged only when the same quad tile keeps its tile id
                    // and texture coordinates. Such tiles are skipped in the previous set and
                    // drawn opaque from the current one.
                    if (oldTile != null && oldTile.fullTileId == tile.fullTileId && oldTile.texCoords.equals(tile.texCoords)) {
                        fadedTiles.add(tile.mapTile);
                    }
                }
            }
        }

        if (fadeAlpha < 1.0f) {
            // Each reset adds 0.1, so a fade from 0 takes about ten frames and isReady() stays
            // false until then. The clamp below absorbs float rounding past 1.
            fadeAlpha += 0.1f;
        }
        if (fadeAlpha > 1.0f) {
            fadeAlpha = 1.0f;
        }
        // Disabled fading, a translucent tile color or a non-base layer each force full alpha,
        // cutting any fade short.
        if (!options.isTileFading() || !rasterLayer.isTileFading()) {
            fadeAlpha = 1.0f;
        }

        // if tile color alpha is less than 1, then no fading is needed!
        if (rasterLayer.getTileColor().a < 1.0f) {
            fadeAlpha = 1.0f;
        }

        // if raster layer is not baselayer, then no fading is needed!
        final Components components = rasterLayer.getComponents();
        if (components != null) {
            if (components.layers.getBaseLayer() != rasterLayer) {
                fadeAlpha = 1.0f;
            }
        }
    }

	@Override
	public boolean isReady() {
		// if fade-in is disabled via Options, fadeAlpha is 1 always
		return fadeAlpha >= 1.0f;
	}

	
	@Override
	public void draw(GL10 gl, CameraState cameraState) {
        gl.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GLES11.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 		
        gl.glEnable(GL10.GL_TEXTURE_2D);

		final Color color = rasterLayer.getTileColor();
		// the normal at the focus point is used as light direction
		projection.setNormal(cameraState.focusPoint.x, cameraState.focusPoint.y, cameraState.focusPoint.z, lightDirection);
		if (fadeAlpha < 1.0f && previousTiles != null) {
			// draw previous tiles fully opaque, skip tiles that are unchanged in the current tiles
			for (final TileDrawData tile : previousTiles) {
				if (!fadedTiles.contains(tile.mapTile)) {
					// Previous tiles are drawn first and opaque so that the fading current tiles
					// blend over them.
					drawTile(gl, tile, cameraState, color, 1.0f);
				}
			}
		}
		if (currentTiles != null) {
			// draw current tiles with fade alpha
			for (int i = 0; i < currentTiles.size(); i++) {
				TileDrawData tile = currentTiles.get(i);			
				final float alpha = fadedTiles.contains(tile.mapTile) ? 1.0f : fadeAlpha;
				drawTile(gl, tile, cameraState, color, alpha);
			}
		}

    	gl.glDisableClientState(GLES11.GL_COLOR_ARRAY);
    	gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);    	
 

    }

	private void drawTile(final GL10 gl, final TileDrawData tile, final CameraState cameraState, final Color color, float alpha) {
		final int textureId = textureCache.getWithoutMod(tile.fullTileId);
		// A tile whose texture is not in the cache is skipped.
		if (textureId == 0) {
			return;
		}

		// skip tiles outside of the view frustum
		if (!tile.mapTile.bounds.isVisible(cameraState.frustum, cameraState.cameraPos)) {
			return;
		}

		vertexBuffer.clear();
		final Point3D cameraPos = cameraState.cameraPos;
		final double tileVertices[] = tile.tileVerts;
		// Subtracting the camera position in double before the float cast keeps vertex values
		// small near the camera.
		for (int index = 0; index < tileVertices.length; index += 3) {
			final float x = (float) (tileVertices[index] - cameraPos.x);
			final float y = (float) (tileVertices[index + 1] - cameraPos.y);
			final float z = (float) (tileVertices[index + 2] - cameraPos.z);
			vertexBuffer.add(x, y, z);

		}

		// assign lighting to tile, brightness is 0.45 + 0.55 * (normal . light)
		colorBuffer.clear();

		// Colors are premultiplied by alpha, which is the fade alpha times the tile color alpha.
		alpha *= color.a;
		final float r = alpha * color.r;
		final float g = alpha * color.g;
		final float b = alpha * color.b;

		float brightness = 0.0f;
		final float tileNormal[] = tile.tileNormals;
		for (int index = 0; index < tileNormal.length; index += 3) {
			brightness = (float) (tileNormal[index] * lightDirection.x + tileNormal[index + 1] * lightDirection.y + tileNormal[index + 2] * lightDirection.z);
			// A normal facing the light gives 1.0, a perpendicular one 0.45, and one facing
			// directly away -0.1.
			brightness = 0.45f + 0.55f * brightness;
			colorBuffer.add(brightness * r, brightness * g, brightness * b, alpha);
		}

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer.build(0, vertexBuffer.size()));
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tile.tileTexCoordBuf);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer.build(0, colorBuffer.size()));
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		// The index count is the index buffer's capacity, so the whole buffer is drawn as 16-bit
		// indices.
		gl.glDrawElements(GL10.GL_TRIANGLES, tile.indexBuf.capacity(), GL10.GL_UNSIGNED_SHORT, tile.indexBuf);

	}

}
