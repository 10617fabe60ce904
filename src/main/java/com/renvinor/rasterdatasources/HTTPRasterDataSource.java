package com.renvinor.rasterdatasources;

import com.renvinor.components.MapTile;
import com.renvinor.components.TileBitmap;
import com.renvinor.log.Log;
import com.renvinor.projections.Projection;
import com.renvinor.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

/**
 * Online map raster data source class.
 * <p>
 * Usage: pass required properties (template, minZoom, maxZoom, projection) to new instance.
 * Then you can use this directly when creating RasterLayer.
 * <p>
 * Template can contain following replacements:
 * <li>{x} - normal x coordinate
 * <li>{y} - normal y coordinate
 * <li>{xflipped} - flipped x coordinate
 * <li>{yflipped} - flipped y coordinate
 * <li>{quadkey} - bing quadkey-encoded coordinate
 * <li>{zoom} - zoom level
 * <li>{s} - randomly selected between { "a", "b", "c", "d" }
 * <p>
 * Non-ascii characters in URL must be url-encoded.
 */
public class HTTPRasterDataSource extends StreamRasterDataSource {
	/**
	 * {s} picks one of these at random for every request, so repeated loads of one tile can go to
	 * different hosts.
	 */
	private static final String[] SERVERS = { "a", "b", "c", "d" };
	/**
	 * Shared by all instances and loading threads.
	 */
	private static final Random SERVER_RANDOM = new Random();
	/**
	 * Both timeouts are in milliseconds: 5000 is five seconds.
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = 5000;
	private static final int DEFAULT_READ_TIMEOUT = 5000;
	
	protected final String urlTemplate;
	protected int connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
	protected int readTimeout = DEFAULT_READ_TIMEOUT;
	/**
	 * Null means no extra headers. setHttpHeaders keeps the caller's map itself, so later changes
	 * to that map affect later requests.
	 */
	protected Map<String, String> httpHeaders = null;

	/**
	 * Create new datasource with required parameters.
	 * @param projection Projection used by this datasource.
	 * @param minZoom Minimum zoom level provided by this datasource
	 * @param maxZoom Maximum zoom level provided by this datasource
	 * @param urlTemplate
	 */
	public HTTPRasterDataSource(final Projection projection, final int minZoom, final int maxZoom, final String urlTemplate) {
		super(projection, minZoom, maxZoom);
		this.urlTemplate = urlTemplate;
	}
	
	protected String buildTileURL(final MapTile tile) {
		// buildTileTagMap returns a new map on every call, so adding "s" here touches nothing
		// shared.
		Map<String,String> tagReplacements = buildTileTagMap(tile);
		// insert random server
		tagReplacements.put("s", SERVERS[SERVER_RANDOM.nextInt(SERVERS.length)]);
		
		return Utils.replaceTags(urlTemplate, tagReplacements);
	}
	
	/**
	 * Load and return image data of given tile.
	 * Reads the stream into local buffer first, so it is ok to return null after timeout or error.
	 * Note that URL connection is also closed after this call.
	 */
	@Override
	public TileBitmap loadTile(final MapTile mapTile) {
		String url = buildTileURL(mapTile);
		Log.info(getClass().getName() + ": loading tile " + url);
		HttpURLConnection urlConnection = null;
		try {
			// The template must give an http or https URL. Other schemes fail this cast with a
			// ClassCastException, which the IOException handler below does not catch.
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(connectionTimeout);
			urlConnection.setReadTimeout(readTimeout);
			if (httpHeaders != null) {
				for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
					urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// readTileBitmap reads the whole body and closes the stream before returning, so
			// disconnecting in finally loses no data.
			return readTileBitmap(new BufferedInputStream(urlConnection.getInputStream(), BUFFER_SIZE));
		} catch (final IOException e) {
			Log.error(getClass().getName() + ": failed to load tile. " + e.getMessage());
		} finally {
			// urlConnection stays null only if building the URL or opening the connection failed.
			// Otherwise it is disconnected on success and on failure.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		// Reached only after an IOException, including timeouts and malformed URLs.
		return null;
	}
	
	/**
	 * Set HTTP connection timeout in milliseconds
	 * @param timeout Connection timeout, in milliseconds
	 */
	public void setConnectionTimeout(final int timeout) {
		// Takes effect on the next loadTile call.
		connectionTimeout = timeout;
	}
	
	/**
	 * Additional HTTP headers to be sent when requesting tile
	 * @param headers HTTP headers to add
	 */
	public void setHttpHeaders(final Map<String,String> headers) {
		httpHeaders = headers;
	}
	
	/**
	 * Set HTTP read timeout in milliseconds
	 * @param timeout Read timeout, in milliseconds
	 */
	public void setReadTimeout(final int timeout) {
		readTimeout = timeout;
	}
	
}
