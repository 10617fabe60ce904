package com.renvinor.rasterlayers;

import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.MapTile;
import com.renvinor.components.TileBitmap;
import com.renvinor.layers.Layer;
import com.renvinor.log.Log;
import com.renvinor.projections.Projection;
import com.renvinor.rasterdatasources.RasterDataSource;
import com.renvinor.renderers.tiles.GridCell;
import com.renvinor.renderers.tiles.QuadTile;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.tasks.FetchTileTask;
import com.renvinor.utils.Const;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * RasterLayer is mainly intended for background map tile layers (bitmap tiles), but
 * can be used for any type of tile based content.
 * <p>
 * Data for tiles is loaded using RasterDataSource.
 * @see com.renvinor.rasterdatasources.RasterDataSource
 * <p>
 * Data is fetched using the raster task pool, loaded and cached.
 * <p>
 * Cached tiles can be stored in several caches (currently 3):
 * <li>Compressed tile data persistent storage.
 * <li>Compressed tile data memory cache - volatile memory cache.
 * <li>Texture memory cache - volatile memory cache. Converted directly from bitmap data.
 * <p>
 * Persistent caching can be dynamically enabled/disabled using layer property
 * @see com.renvinor.rasterlayers.RasterLayer#setPersistentCaching(boolean persistentCaching)
 * <p>
 * Each layer has range of tile ids it uses.
 * @see com.renvinor.rasterlayers.RasterLayer#getTileIdOffset
 * Range size is defined in class Const.
 * 
  */
public class RasterLayer extends Layer {

	/**
	 * Data container for drawing tiles with this rasterlayer renderer
	 */
	public static class TileDrawData {
		/**
		 * All fields are set once by the constructor. Arrays and buffers are held as passed, not
		 * copied.
		 */
		public final QuadTile mapTile;
		public final long fullTileId;
		public final ShortBuffer indexBuf;
		public final FloatBuffer tileTexCoordBuf;
		public final double[] tileVerts;
		public final GridCell texCoords;
		public final float[] tileNormals;

		public TileDrawData(	final long fullTileId, 
										final QuadTile mapTile, 
										final GridCell texCoords,
										final double[] tileVerts, 
										final float[] normalVectors,
										final FloatBuffer tileTexCoordBuf, 
										final ShortBuffer indexBuf) {
			this.fullTileId = fullTileId;
			this.mapTile = mapTile;
			this.texCoords = texCoords;
			this.tileVerts = tileVerts;
			this.tileNormals = normalVectors;
			this.tileTexCoordBuf = tileTexCoordBuf;
			this.indexBuf = indexBuf;
		}
	};
	
	/**
	 * Task for fetching tiles using the layer's data source and storing them in caches.
	 */
	private class DataSourceFetchTask extends FetchTileTask {
		public DataSourceFetchTask(final MapTile tile, final Components components, final long tileIdOffset) {
			super(tile, components, tileIdOffset);
		}

		@Override
		public void run() {
			super.run();

			try {
				// A null result or any exception leaves every cache untouched.
				TileBitmap tileData = dataSource.loadTile(tile);
				if (tileData == null) {
					Log.error("DataSourceFetchTask: no tile data");
				} else {
					byte[] tileBytes = tileData.getCompressed();
					// Compressed bytes go to the persistent and compressed memory caches only
					// while their flags are on. The texture cache always gets the bitmap.
					if (persistentCaching) {
						components.persistentCache.add(rasterTileId, tileBytes);
					}
					if (memoryCaching) {
						components.compressedMemoryCache.add(rasterTileId, tileBytes);
					}
					components.textureMemoryCache.add(rasterTileId, tileData.getBitmap());
				}
			} catch (Exception e) {
				Log.error("DataSourceFetchTask: failed to fetch tile: " + e.getMessage());
			}
			// Runs after success and after failure, because every Exception is caught above.
			cleanUp();
		}
	}

	/**
	 * Listener for datasource tile changes. This destroys all tiles of this layer in any cache
	 * and force tiles to be redrawn
	 */
	private class TileCacheInvalidator implements RasterDataSource.OnChangeListener {
		@Override
		public void onTilesChanged() {
			// This layer owns the ids from tileIdOffset up to tileIdOffset + Const.TILE_ID_OFFSET.
			// For layer id 2 with offset T, the range starts at 2 * T and runs up to 3 * T.
			final long tileIdStart = tileIdOffset;
			final long tileIdEnd = tileIdStart + Const.TILE_ID_OFFSET;
			// cancel all pending tasks first to prevent adding these tiles back into cache by running tasks
			final Components components = getComponents();
			if (components != null) {
				// Retries until cancelAll leaves no worker active, yielding between tries, so a
				// running fetch cannot put a stale tile back after the purge. cancelAll clears the
				// whole pool, not only this layer's tasks. There is no retry limit: a task that
				// never finishes keeps this loop spinning.
				while (true) {
					Thread.yield();
					synchronized (components.rasterTaskPool) {
						components.rasterTaskPool.cancelAll();
						if (components.rasterTaskPool.getActiveWorkerCount() > 0) {
							// at least one task still running, try again
							continue;
						}
						
						// Only caches whose flag is on now are purged. Tiles stored while a flag
						// was on, and since turned off, stay in that cache.
						if (persistentCaching) {
							components.persistentCache.removeRange(tileIdStart, tileIdEnd);
						}
						if (memoryCaching) {
							components.compressedMemoryCache.removeRange(tileIdStart, tileIdEnd);
						}
						components.textureMemoryCache.removeRange(tileIdStart, tileIdEnd);
					}
					break;
				}
				// Redraw is requested only while the layer has components.
				updateVisibleTiles();
			}
		}
	}

	protected final RasterDataSource dataSource;
	protected TileCacheInvalidator dataSourceListener = null;
	
	protected final int id;
	protected final int minZoom;
	protected final int maxZoom;
	protected final long tileIdOffset;

	/**
	 * Volatile so the rendering thread sees the latest list reference. The list contents are not
	 * guarded.
	 */
	protected volatile List<TileDrawData> visibleTiles;
	
	protected Color tileColor = new Color(0xFFFFFFFF);
	protected boolean tileFading = true;
	
	protected int fetchPriority = 0; 
	
	protected boolean memoryCaching = true;
	protected boolean persistentCaching = false;
	
	protected String location;
	

	/**
	 * Create new raster layer, with given RasterDataSource.
	 * @param dataSource Raster data source for this layer.
	 * @param id Layer id, must be unique
	 */
	public RasterLayer(final RasterDataSource dataSource, final int id) {
		super(dataSource.getProjection());
		this.dataSource = dataSource;
		
		this.minZoom = dataSource.getMinZoom();
		this.maxZoom = dataSource.getMaxZoom();
		this.id = id;
		// Ids must be unique between layers, or their cache ranges overlap.
		this.tileIdOffset = id * Const.TILE_ID_OFFSET;
		this.location = null;
	}

	/**
	 * Internal constructor without data source. 
	 * @param projection
	 * @param minZoom
	 * @param maxZoom
	 * @param id
	 * @param location
	 */
	protected RasterLayer(final Projection projection, final int minZoom, final int maxZoom, final int id, final String location) {
		super(projection);
		// Without a data source, fetchTile throws and setComponents registers no listener.
		this.dataSource = null;
		
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.id = id;
		this.tileIdOffset = id * Const.TILE_ID_OFFSET;
		this.location = location;
	}

	/**
	 * Execute task in rasterTaskPool with this layers fetch priority
	 * @param task task to be executed
	 */
	protected void executeFetchTask(final Runnable task) {
		final Components components = getComponents();
		if (components != null) {
			// The task is silently dropped while the layer has no components.
			components.rasterTaskPool.execute(task, fetchPriority);
		}
	}
	
	/** Fetch raster tile using this layer DataSource.<br>
	 * Tile is fetched asynchronously and stored to caches.
	 * Tiles outside the zoom range of this layer are ignored.
	 * @param mapTile map tile to fetch
	 */
	public void fetchTile(final MapTile mapTile) {
		if (dataSource == null) {
			throw new IllegalArgumentException("RasterLayer: data source not set!");
		}
		
		final int zoom = mapTile.zoom;
		// The zoom range includes both minZoom and maxZoom.
		if (zoom < minZoom || zoom > maxZoom) {
			return;
		}
		final Components components = getComponents();
		if (components == null) {
			return;
		}
		executeFetchTask(new DataSourceFetchTask(mapTile, components, tileIdOffset));
	}
	
	@Deprecated
	public void flush()
	{
	
	}
	
	public RasterDataSource getDataSource() {
		return dataSource;
	}
	
	/**
	 * Get fetch priority for this layer. Bigger number is better.
	 * 0 is default priority.
	 * @return
	 */
	public int getFetchPriority() {
		return fetchPriority;
	}	
		
	/**
	 * Get internal raster layer id
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/** Max raster zoom level
	 * @return max raster zoom level this layer uses for display map tiles
	 */

	public int getMaxZoom() {
		return maxZoom;
	}

	/** Min raster zoom level
	 * @return min raster zoom level this layer uses for display map tiles
	 */
	public int getMinZoom() {
		return minZoom;
	}
	
	/**
	 * Get color for drawing tiles
	 * @return Drawing color
	 */
	public Color getTileColor() {
		return tileColor;
	}

	/**
	 * Get offset for tile ids, ensures unique keys in persistent and memory caches.
	 * Offset is set to unique for each layer, based on layerId.
	 * @return offset
	 */
	public long getTileIdOffset() {
		return tileIdOffset;
	}
	
	/**
	 * Get visible tiles to be drawn.
	 * @return List of tiles
	 */
	public List<TileDrawData> getVisibleTiles() {
		return visibleTiles;
	}

	/**
	 * Check if compressed in-memory tile caching is enabled.
	 * If memory caching is disabled, tiles have to be loaded from persistent cache or
	 * from the data source, which slows down things.
	 * @return true if memory caching is enabled
	 *
	 */
	public boolean isMemoryCaching() {
		return memoryCaching;
	}
	
	/**
	 * Check if persistent caching is enabled. Disabled by default, operation can be expensive, requires I/O!
	 * @return true if persistent caching is enabled
	 *
	 */
	public boolean isPersistentCaching() {
		return persistentCaching;
	}

	/**
	 * Check if smooth tile appearing/dissapearing is enabled for this layer
	 * @return True if layer tiles should be slowly faded in
	 */
	public boolean isTileFading() {
		return tileFading;
	}

	protected void registerDataSourceListener() {
		dataSourceListener = new TileCacheInvalidator();
		dataSource.addOnChangeListener(dataSourceListener);
	}
	
	@Override
	public synchronized void setComponents(final Components components) {
		super.setComponents(components);
		// listen to data source changes only while the layer is attached to components

		if (dataSource != null) {
			// Attaching again while a listener is registered keeps the existing listener.
			if (components != null && dataSourceListener == null) {
				registerDataSourceListener();
			} else if (components == null && dataSourceListener != null) {
				unregisterDataSourceListener();
			}
		}
	}
	

	/**
	 * Set fetch priority for this layer.
	 * Bigger number is better.
	 * @param fetchPriority
	 */
	public void setFetchPriority(final int fetchPriority) {
		this.fetchPriority = fetchPriority;
	}

	/**
	 * Set memory caching state. If switched off, tiles are never put into compressed memory cache.
	 * @param memoryCaching
	 */
	public void setMemoryCaching(final boolean memoryCaching) {
		// Affects only later fetches and invalidations; tiles already cached stay.
		this.memoryCaching = memoryCaching;
	}
	
	/**
	 * Set persistent caching state. If switched off, tiles are never put into persistent cache.
	 */
	public void setPersistentCaching(final boolean persistentCaching) {
		this.persistentCaching = persistentCaching;
	}
	
	@Override
	public void setRenderProjection(final RenderProjection renderProjection) {
		// Compared by reference, so passing the current projection again causes no update.
		if (renderProjection != this.renderProjection) {
			this.renderProjection = renderProjection;
			updateVisibleTiles();
		}
	}
	
	/**
	 * Set color for drawing tiles. 
	 * Default color is white.
	 * @param tileColor Drawing color
	 */
	public void setTileColor(final Color tileColor) {
		this.tileColor = tileColor;
		final Components components = getComponents();
		if (components != null) {
			components.mapRenderers.getMapRenderer().requestRenderView();
		}
	}

	/**
	 * Disable/enable smooth tiles appearing. 
	 * You might want to disable it for speedup or other behavior changes.
	 * @param tileFading True if layer tiles should be slowly faded in
	 */
	public void setTileFading(final boolean tileFading) {
		this.tileFading = tileFading;
	}
	
	/**
	 * Set visible tiles for drawing and request a redraw.
	 * @param tiles List of tiles
	 */
	public void setVisibleTiles(final List<TileDrawData> tiles) {
		this.visibleTiles = tiles;
		final Components components = getComponents();
		if (components != null) {
			components.mapRenderers.getMapRenderer().requestRenderView();
		}
	}

	protected void unregisterDataSourceListener() {
		dataSource.removeOnChangeListener(dataSourceListener);
		dataSourceListener = null;
	}

	/**
	 * Notify the map renderer that this layer has changed.
	 */
	public void updateVisibleTiles() {
		final Components components = getComponents();
		if (components != null) {
			components.mapRenderers.getMapRenderer().layerChanged(this);
		}
	}
}
