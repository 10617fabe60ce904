package com.renvinor.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvinor.components.Components;
import com.renvinor.components.MapTile;
import com.renvinor.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Convenience baseclass for implementing background tasks that fetch map/raster tiles.
 */
public abstract class FetchTileTask implements Task {
	protected static final int BUFFER_SIZE = 4096;

	protected Components components;
	protected MapTile tile;
	protected long rasterTileId;

	/**
	 * Creates task for fetching specified tile.
	 * 
	 * @param tile tile
	 * @param components components
	 * @param idSource base ID added to the tile id
	 */
	public FetchTileTask(MapTile tile, Components components, long idSource) {
		this.components = components;
		this.tile = tile;
		// Combined id, e.g. idSource 1000 plus tile.id 5 gives 1005. The tile is marked as being
		// retrieved from construction, before the task runs.
		this.rasterTileId = idSource + tile.id;
		components.retrievingTiles.add(rasterTileId);
	}

	@Override
	public void cancel() {
		// Only unregisters the tile; unlike cleanUp, no render is requested.
		components.retrievingTiles.remove(rasterTileId);
	}

	protected void cleanUp() {
		components.retrievingTiles.remove(rasterTileId);
		components.mapRenderers.getMapRenderer().requestRenderView();
		
	}

	/**
	 * Should be called when data is ready. If data is null then failure is assumed.
	 * 
	 * @param data raw data received
	 */
	protected void finished(byte[] data) {
		
		if (data == null) {
			Log.error(getClass().getName() + ": No data.");
		} else {
			Bitmap bitmap = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// set this to false to prevent scaling based on device dpi
				options.inScaled = false;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

				if (bitmap == null) {
					Log.error(getClass().getName() + ": Failed to decode the image.");
				}
				

			} catch (Throwable e) {
				Log.error(getClass().getName() + ": Exception while decoding the image. " + e.getMessage());
			}
			// Both caches are filled only when decoding produced a bitmap, with the compressed
			// bytes stored alongside the texture.
			if (bitmap != null) {
				components.compressedMemoryCache.add(rasterTileId, data);
				components.textureMemoryCache.add(rasterTileId, bitmap);
			}
		}

	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	@Override
	public void run() {
	}

	/**
	 * Should be called to fetch data as a stream for resonable amount of buffered reading. When reading finishes, then
	 * {@link #finished(byte[])} is called for further postprocessing. Note that retrieved data is not postprocessed. If this is required then data should be postprocessed
	 * and finishing function should be called.
	 * 
	 * @param inputStream input stream connected to data source of Tile
	 */
	protected void readStream(InputStream inputStream) {
		byte[] buffer = new byte[BUFFER_SIZE];
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

		try {
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputBuffer.write(buffer, 0, read);
			}

			outputBuffer.flush();
			
			// Reached only when the whole stream was read without an IOException; otherwise
			// nothing is cached.
			finished(outputBuffer.toByteArray());
		} catch (IOException e) {
			Log.error(getClass().getName() + ": Failed to fetch tile. " + e.getMessage());
		} finally {
			// Closes the caller's stream in every case.
			try {
				outputBuffer.close();
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				Log.error(getClass().getName() + ": Failed to close the stream. " + e.getMessage());
			}
		}
	}

}
