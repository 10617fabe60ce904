/*
 * Runs a low-priority background thread that, on each due cull, groups raster layers by projection
 * and zoom range into shared tile trees. It selects the tiles to draw and gives each layer a list
 * of draw data. While a tile's own texture is not cached, the draw data points at a cached
 * ancestor or cached children instead. For uncached tiles it decodes compressed bytes from the
 * memory cache, or dispatches a fetch through the persistent cache or the layer. Draw data is
 * double-buffered between currentTileData and nextTileData so that unchanged entries are reused on
 * the next cull. Scheduling, quit and dispose follow the same monitor protocol: enable before
 * scheduleCull, and quit before dispose.
 */
package com.renvinor.renderers.cull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvinor.cache.CompressedMemoryCache;
import com.renvinor.cache.PersistentCache;
import com.renvinor.cache.TextureMemoryCache;
import com.renvinor.components.CameraState;
import com.renvinor.components.Components;
import com.renvinor.components.Components.RetrievingTileSet;
import com.renvinor.components.Options;
import com.renvinor.layers.Layers;
import com.renvinor.log.Log;
import com.renvinor.projections.Projection;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.rasterlayers.RasterLayer.TileDrawData;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.renderers.animation.TileTreeBuilder;
import com.renvinor.renderers.strategy.RenderStrategy;
import com.renvinor.renderers.tiles.GridCell;
import com.renvinor.renderers.tiles.QuadTile;
import com.renvinor.tasks.CacheFetchTileTask;
import com.renvinor.tasks.CancelableThreadPool;
import com.renvinor.utils.IntArrayList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.PriorityQueue;

public class RasterCullTask extends Thread {
	private MapRenderer mapRenderer;

	private RenderStrategy renderSurface;
	private CameraState cameraState;
	private TextureMemoryCache textureCache;
	private CompressedMemoryCache compressedCache;
	private PersistentCache persistentCache;
	private CancelableThreadPool rasterTaskPool;
	private RetrievingTileSet retrievingTiles;
	private Layers layers;
	private Options options;

	/**
	 * Kept across culls so that tile trees survive for keys that are still in use.
	 */
	private Map<ProjectionZoomKey, TileTreeBuilder> tileSetsByKey = new HashMap<ProjectionZoomKey, TileTreeBuilder>();

	/**
	 * Scratch stack of quadrants filled by addParentTile while it climbs the tree; it must be
	 * cleared before each search.
	 */
	private IntArrayList pathIds = new IntArrayList();
	/**
	 * Entries produced by the previous cull, consulted for reuse.
	 */
	private HashMap<QuadTile, TileDrawData> currentTileData = new HashMap<QuadTile, TileDrawData>();
	/**
	 * Entries produced by this cull; swapped with currentTileData at the end of run.
	 */
	private HashMap<QuadTile, TileDrawData> nextTileData = new HashMap<QuadTile, TileDrawData>();
	/**
	 * Rebuilt on every updateTileSets; layers with the same projection and zoom range share one
	 * tree.
	 */
	private Map<TileTreeBuilder, List<RasterLayer>> layersByTileSet = new HashMap<TileTreeBuilder, List<RasterLayer>>();

	private volatile boolean stopped;
	private volatile boolean enabled;

	private volatile long scheduledTime = Long.MAX_VALUE;
	/**
	 * Cell covering the whole texture; its children address sub-regions used when a parent texture
	 * stands in for a tile.
	 */
	private GridCell texCoordsRoot = new GridCell();

	public void enable() {
		synchronized (this) {
			enabled = true;
			this.notify();
		}
	}

	public void scheduleCull(RasterLayer sourceLayer, int delayInMs) {
		synchronized (this) {
			if (enabled) {
				scheduledTime = Math.min(scheduledTime, System.currentTimeMillis() + delayInMs);
				this.notify();
			}
		}
	}

	/**
	 * Ascending by priority, so the tile with the smallest priority value is polled first.
	 */
	private static final Comparator<QuadTile> distanceComparator = new Comparator<QuadTile>() {

		public int compareTiles(QuadTile a, QuadTile b) {
			return Float.compare(a.priority, b.priority);
		}

		@Override
		public int compare(QuadTile a, QuadTile b) {
			return compareTiles(a, b);
		}

	};

	private void assignVisibleTiles(List<QuadTile> tiles) {
		// cancel pending requests
		rasterTaskPool.cancelAll();

		Map<RasterLayer, List<TileDrawData>> visibleTilesPerLayer = new HashMap<RasterLayer, List<TileDrawData>>();
		for (QuadTile quadTile : tiles) {
			List<RasterLayer> layers = layersByTileSet.get(quadTile.layer);
			if (layers == null) {
				// skip tiles without layer data
				continue;
			}

			for (RasterLayer rasterLayer : layers) {
				if (!rasterLayer.isVisible() || !rasterLayer.isInVisibleZoomRange(cameraState.zoom)) {
					continue;
				}

				List<TileDrawData> visibleTiles = visibleTilesPerLayer.get(rasterLayer);
				if (visibleTiles == null) {
					visibleTiles = new ArrayList<TileDrawData>(tiles.size() + 1);
					visibleTilesPerLayer.put(rasterLayer, visibleTiles);
				}

				// Tile ids are kept separate per layer by adding the layer's offset to the quad
				// tile id.
				long tileId = rasterLayer.getTileIdOffset() + quadTile.id;
				if (textureCache.get(tileId) != 0) {
					visibleTiles.add(getTileDrawData(tileId, quadTile, texCoordsRoot));
					continue;
				}

				pathIds.clear();
				// Fallback order is the nearest cached ancestor, then any cached children, then
				// the tile itself as a placeholder.
				if (!addParentTile(quadTile, quadTile, quadTile.zoom, rasterLayer.getTileIdOffset(), visibleTiles)) {
					if (!addChildTiles(quadTile, rasterLayer.getTileIdOffset(), visibleTiles)) {
						visibleTiles.add(getTileDrawData(tileId, quadTile, texCoordsRoot));
					}
				}

				byte[] compressedData = null;
				// The compressed memory cache is only consulted for layers with memory caching
				// enabled.
				if (rasterLayer.isMemoryCaching()) {
					compressedData = compressedCache.get(tileId);
				}
				if (compressedData != null) {
					BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
					// never scale texture bitmaps
					decodeOptions.inScaled = false;
					Bitmap fromMemory = BitmapFactory.decodeByteArray(compressedData, 0, compressedData.length,
							decodeOptions);
					// in some cases (invalid image data) memory cache might
					// contain corrupt data
					if (fromMemory == null) {
						Log.error("RasterCullTask: Failed to decode a compressed image.");
						// Dropping the corrupt entry lets a later cull take the fetch path instead
						// of failing to decode again.
						compressedCache.remove(tileId);
					} else {
						textureCache.add(tileId, fromMemory);
					}
				} else {
					// Tiles already being retrieved are skipped, which avoids duplicate requests
					// across culls.
					if (!retrievingTiles.contains(tileId)) {
						synchronized (rasterLayer) {
							if (rasterLayer.isPersistentCaching() && persistentCache.contains(tileId)) {
								// load the tile from the persistent cache
								Components layerComponents = rasterLayer.getComponents();
								if (layerComponents != null) {
									layerComponents.rasterTaskPool.execute(new CacheFetchTileTask(quadTile, rasterLayer),
											Integer.MAX_VALUE);
								}
							} else {
								rasterLayer.fetchTile(quadTile);
							}
						}
					}

				}

			}

		}

		// Parent links are used only by addParentTile during this pass and are dropped once all
		// layers are handled.
		for (QuadTile tile : tiles) {
			tile.parent = null;
		}

		// Only layers that received at least one tile in this pass get setVisibleTiles called.
		for (Entry<RasterLayer, List<TileDrawData>> entry : visibleTilesPerLayer.entrySet()) {
			entry.getKey().setVisibleTiles(entry.getValue());
		}
	}

	/**
	 * Climbs from tile toward the root, pushing each quadrant onto pathIds, and stops without
	 * success at a null parent or when levelDiff reaches 1. For zoom 3 it checks at most two
	 * ancestors. Example: S is quadrant 2 of P1, P1 is quadrant 0 of P2, and P2 is cached. The
	 * first call pushes 2 and recurses, and the second finds P2. The coordinates are then
	 * root.child(0).child(2), the part of P2's texture covering S, and the result is keyed by S.
	 */
	private boolean addParentTile(QuadTile sourceTile, QuadTile tile, int levelDiff, long layerTileIdOffset,
			List<TileDrawData> visibleTiles) {
		QuadTile parent = tile.parent;
		if (parent == null || levelDiff <= 1) {
			return false;
		}

		long parentTileId = layerTileIdOffset + parent.id;
		if (textureCache.getWithoutMod(parentTileId) != 0) {
			GridCell parentTexCoords = texCoordsRoot.child(tile.quadrant);
			// pathIds was recorded bottom-up, so iterating it in reverse descends from the
			// ancestor toward the source tile.
			for (int i = pathIds.size() - 1; i >= 0; i--) {
				int textureId = pathIds.get(i);
				parentTexCoords = parentTexCoords.child(textureId);
			}
			visibleTiles.add(getTileDrawData(parentTileId, sourceTile, parentTexCoords));
			return true;
		} else {
			pathIds.add(tile.quadrant);
			return addParentTile(sourceTile, parent, levelDiff - 1, layerTileIdOffset, visibleTiles);
		}
	}

	/**
	 * All four child references are dereferenced, so they must be non-null. Each cached child is
	 * added with full-texture coordinates under its own key. The method returns true if at least
	 * one child was added, which can leave parts of the area uncovered.
	 */
	private boolean addChildTiles(QuadTile quadTile, long layerTileIdOffset, List<TileDrawData> visibleTiles) {
		int oldTilesSize = visibleTiles.size();
		long tileIdTopLeft = layerTileIdOffset + quadTile.topLeft.id;
		if (textureCache.getWithoutMod(tileIdTopLeft) != 0) {
			visibleTiles.add(getTileDrawData(tileIdTopLeft, quadTile.topLeft, texCoordsRoot));
		}
		long tileIdTopRight = layerTileIdOffset + quadTile.topRight.id;
		if (textureCache.getWithoutMod(tileIdTopRight) != 0) {
			visibleTiles.add(getTileDrawData(tileIdTopRight, quadTile.topRight, texCoordsRoot));
		}
		long tileIdBotLeft = layerTileIdOffset + quadTile.bottomLeft.id;
		if (textureCache.getWithoutMod(tileIdBotLeft) != 0) {
			visibleTiles.add(getTileDrawData(tileIdBotLeft, quadTile.bottomLeft, texCoordsRoot));
		}
		long tileIdBotRight = layerTileIdOffset + quadTile.bottomRight.id;
		if (textureCache.getWithoutMod(tileIdBotRight) != 0) {
			visibleTiles.add(getTileDrawData(tileIdBotRight, quadTile.bottomRight, texCoordsRoot));
		}
		return visibleTiles.size() > oldTilesSize;
	}

	/**
	 * An existing entry is reused when both the full tile id and the texture coordinates match.
	 * Every returned entry is recorded in nextTileData so it survives the swap at the end of the
	 * cull.
	 */
	private TileDrawData getTileDrawData(long tileId, QuadTile quadTile, GridCell texCoords) {
		// reuse the previous draw data if tile id and texture coordinates match
		TileDrawData tile = currentTileData.get(quadTile);
		if (tile != null && tile.fullTileId == tileId && tile.texCoords.equals(texCoords)) {
			nextTileData.put(quadTile, tile);
			return tile;
		}

		tile = quadTile.layer.createTileDrawData(tileId, quadTile, texCoords);
		nextTileData.put(quadTile, tile);
		return tile;
	}

	public RasterCullTask(MapRenderer mapRenderer, Components components) {
		this.mapRenderer = mapRenderer;

		this.textureCache = components.textureMemoryCache;
		this.compressedCache = components.compressedMemoryCache;
		this.persistentCache = components.persistentCache;
		this.rasterTaskPool = components.rasterTaskPool;
		this.retrievingTiles = components.retrievingTiles;

		this.layers = components.layers;
		this.options = components.options;

		// Fields are assigned before start, so the new thread sees them.
		this.setPriority(Thread.MIN_PRIORITY);
		this.start();
	}

	/**
	 * The camera state and render surface are read together under the renderer's general lock, so
	 * they belong to the same frame. A different surface object invalidates all cached draw data.
	 */
	private void updateTileSets() {
		RenderStrategy swapBuffer = renderSurface;
		mapRenderer.setGeneralLock(true);
		try {
			cameraState = mapRenderer.getCameraState();
			renderSurface = mapRenderer.getRenderSurface();
		} finally {
			mapRenderer.setGeneralLock(false);
		}
		// reset texture data when the render surface changes
		if (renderSurface != swapBuffer) {
			currentTileData.clear();
			nextTileData.clear();
		}

		List<RasterLayer> rasterLayers = layers.getRasterLayers();

		// create current map of tile-sets per layer parameters
		Map<ProjectionZoomKey, TileTreeBuilder> oldTileSets = tileSetsByKey;
		// A fresh map that shadows the field. Trees are copied over from the old map for keys
		// still in use, and trees for keys no layer uses are dropped when it is published.
		Map<ProjectionZoomKey, TileTreeBuilder> tileSetsByKey = new HashMap<ProjectionZoomKey, TileTreeBuilder>();

		layersByTileSet.clear();
		for (RasterLayer layer : rasterLayers) {
			ProjectionZoomKey key = new ProjectionZoomKey(layer);
			TileTreeBuilder tileArranger = tileSetsByKey.get(key);

			if (tileArranger == null) {
				// find existing tile arranger, or create new one
				tileArranger = oldTileSets.get(key);
				if (tileArranger == null) {
					tileArranger = new TileTreeBuilder(key.projection, key.minZoom, key.maxZoom, renderSurface,
							options);
				}
				tileSetsByKey.put(key, tileArranger);
			}

			List<RasterLayer> indexedPool = layersByTileSet.get(tileArranger);
			if (indexedPool == null) {
				indexedPool = new ArrayList<RasterLayer>();
				layersByTileSet.put(tileArranger, indexedPool);
			}
			indexedPool.add(layer);
		}
		this.tileSetsByKey = tileSetsByKey;
	}

	/**
	 * Every visible tile is returned in priority order across all trees, and background tiles only
	 * fill the remainder up to 64. With 70 visible tiles no background tile is added; with 40
	 * visible and 50 background the result is 40 plus 24.
	 */
	private List<QuadTile> selectTiles() {
		PriorityQueue<QuadTile> visibleTiles = new PriorityQueue<QuadTile>(128, distanceComparator);
		PriorityQueue<QuadTile> backgroundTiles = new PriorityQueue<QuadTile>(128, distanceComparator);

		// select from tile trees
		for (TileTreeBuilder tileArranger : tileSetsByKey.values()) {
			ArrayList<QuadTile> vTiles = new ArrayList<QuadTile>(64);
			ArrayList<QuadTile> bTiles = new ArrayList<QuadTile>(64);

			tileArranger.updateTileLists(cameraState, vTiles, bTiles);

			visibleTiles.addAll(vTiles);
			backgroundTiles.addAll(bTiles);
		}

		// first have all visible, then background
		final int maxTileCount = 64;
		List<QuadTile> result = new ArrayList<QuadTile>(visibleTiles.size() + backgroundTiles.size() + 1);
		while (true) {
			QuadTile visibleTile = visibleTiles.poll();
			if (visibleTile == null) {
				break;
			}
			result.add(visibleTile);
		}
		while (result.size() < maxTileCount) {
			QuadTile backgroundTile = backgroundTiles.poll();
			if (backgroundTile == null) {
				break;
			}
			result.add(backgroundTile);
		}
		return result;
	}

	/**
	 * Groups layers that can share one tile tree.
	 */
	private static class ProjectionZoomKey {
		final Projection projection;
		final int minZoom;
		final int maxZoom;

		ProjectionZoomKey(RasterLayer layer) {
			projection = layer.getProjection();
			minZoom = layer.getMinZoom();
			maxZoom = layer.getMaxZoom();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final ProjectionZoomKey other = (ProjectionZoomKey) obj;
			if (!this.projection.equals(other.projection)) {
				return false;
			}
			if (this.minZoom != other.minZoom) {
				return false;
			}
			if (this.maxZoom != other.maxZoom) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Only the zoom range is hashed; keys with equal zooms but different projections share
			// a bucket and are told apart by equals. For example, min 2 and max 18 give 66.
			return minZoom * 24 + maxZoom;
		}

	}

	public boolean isIdle() {
		synchronized (this) {
			return scheduledTime == Long.MAX_VALUE;
		}
	}

	public void quit() {
		synchronized (this) {
			stopped = true;
			this.notify();
		}
	}

	public void dispose() {
		try {
			join();
		} catch (InterruptedException e) {
			return;
		}

		mapRenderer = null;
		// The join above has completed, so the run loop can no longer read these fields.
		texCoordsRoot = null;
		textureCache = null;
		compressedCache = null;
		rasterTaskPool = null;
		retrievingTiles = null;

		layers = null;
		options = null;

		tileSetsByKey.clear();

		layersByTileSet.clear();
	}

	@Override
	public void run() {
		while (!stopped) {
			long timeOfDay = System.currentTimeMillis();
			long timeOfCull = 0;

			synchronized (this) {
				if (scheduledTime <= timeOfDay + 1) {
					scheduledTime = Long.MAX_VALUE;
					timeOfCull = 0;
				} else {
					// schedule time contains the future execution time
					timeOfCull = scheduledTime;
				}
			}

			// Unlike the billboard cull, a due raster cull always requests a redraw.
			if (timeOfCull == 0) {
				updateTileSets();

				List<QuadTile> tiles = selectTiles();
				assignVisibleTiles(tiles);

				mapRenderer.requestRenderView();

				// swap data
				HashMap<QuadTile, TileDrawData> temp = currentTileData;
				currentTileData = nextTileData;
				nextTileData = temp;
				// clear next data
				nextTileData.clear();

			} else {
				// go to sleep until execution time is reached
				synchronized (this) {
					try {
						if (stopped) {
							break;
						}
						// scheduleCull may have moved the deadline since it was read, so the loop
						// restarts to recompute it.
						if (scheduledTime != timeOfCull) {
							continue;
						}
						long delay;
						// wait(0) blocks until notify, which comes from enable, scheduleCull or
						// quit.
						if (timeOfCull == Long.MAX_VALUE) {
							// sleep indefinitely, wake only for our notice.
							delay = 0;
						} else {
							// calculate sleep time until execution time
							delay = timeOfCull - timeOfDay;
						}
						wait(delay);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

}
