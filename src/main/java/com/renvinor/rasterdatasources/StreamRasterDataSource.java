package com.renvinor.rasterdatasources;

import com.renvinor.components.MapTile;
import com.renvinor.components.TileBitmap;
import com.renvinor.log.Log;
import com.renvinor.projections.Projection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for simple raster datasources. Inherit from this
 * to implement simple stream readers.
 * 
 *
 */
public abstract class StreamRasterDataSource extends AbstractRasterDataSource {
	protected static final int BUFFER_SIZE = 4096;

    protected StreamRasterDataSource(final Projection projection, final int minZoom, final int maxZoom){
    	super(projection, minZoom, maxZoom);
    }
    
	/**
	 * Build tag replacements for URL templates commonly used in tile datasources
	 * Supported tags:
	 * {x}, {y}, {quadkey}, {zoom}, {xflipped}, {yflipped}
	 * @param mapTile map tile with zoom, x, y set
	 * @return map of tag replacements
	 */
	protected Map<String,String> buildTileTagMap(final MapTile mapTile) {
		Map<String,String> tagReplacements = new HashMap<String, String>();
		tagReplacements.put("zoom", Integer.toString(mapTile.zoom));
		tagReplacements.put("x", Integer.toString(mapTile.x));
		tagReplacements.put("y", Integer.toString(mapTile.y));
		// Counts from the opposite edge of the 2^zoom wide grid. At zoom 3, x 1 gives 8 - 1 - 1 =
		// 6.
		tagReplacements.put("xflipped", Integer.toString((1 << mapTile.zoom) - 1 - mapTile.x));
		tagReplacements.put("yflipped", Integer.toString((1 << mapTile.zoom) - 1 - mapTile.y));
		// create quadkey
		StringBuffer quadKey = new StringBuffer();
		// One digit per zoom level, highest bit first; each digit is 2 * y bit + x bit. At zoom 3,
		// x 3 (011) and y 5 (101) give "213". Zoom 0 gives an empty key.
		for(int i = mapTile.zoom - 1; i >= 0; i--) {
			quadKey.append(((mapTile.y >> i) & 1) * 2 + (((mapTile.x >> i) & 1)));
		}
		tagReplacements.put("quadkey", quadKey.toString());        

		return tagReplacements;
	}
      
	/**
	 * Read tile bitmap from stream
	 */
	protected TileBitmap readTileBitmap(final InputStream inputStream) {
		// The whole stream is buffered before the TileBitmap is built. A read error gives null
		// rather than a partial tile.
		byte[] buffer = new byte[BUFFER_SIZE];
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		TileBitmap ret;
		try {
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			outputStream.flush();
			ret = new TileBitmap(outputStream.toByteArray());
		} catch (IOException e) {
			Log.error(getClass().getName() + ": failed to load tile. " + e.getMessage());
			ret = null;
		} finally {
			// The input stream is closed on success as well, so callers must not read it after
			// this returns.
			try {
				outputStream.close();
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				Log.error(getClass().getName() + ": failed to close the stream. " + e.getMessage());
			} 
		}
		return ret;
	}
	
	
	/**
	 * Force reloading all tiles of this datasource.
	 */
	public void reloadTiles() {
		notifyTilesChanged();
	};
}
