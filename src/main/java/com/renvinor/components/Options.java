package com.renvinor.components;

import android.graphics.Bitmap;

import com.renvinor.tasks.CancelableThreadPool;
import com.renvinor.ui.MapListener;
import com.renvinor.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Contains all the various options to directly control the behavior of the map.
 */
public class Options {
	
	/** Possible values for selecting rendering mode used by MapView*/
	
	/** Normal rendering mode. Draws single screen in the view */
	public static final int NORMAL_RENDERMODE = 0;
	/** Stereo rendering mode. Draws two screens in two halfs of the view, for usage with 3D enabled devices */
	public static final int STEREO_RENDERMODE = 1;
	
	/** Possible values for selecting rendering projection mode, also used by MapView*/
	
	/** Renders view as planar (2D) surface. */
	public static final int PLANAR_RENDERPROJECTION = 0;
	/** Renders view on spherical (3D) surface. */
	public static final int SPHERICAL_RENDERPROJECTION = 1;
	
	/** Possible values for selecting sky or background draw modes. */

	/** Draws nothing. */
	public static final int DRAW_NOTHING = 0;
	/** Draws only plain color. */
	public static final int DRAW_COLOR = 1;
	/** Draws internally configured bitmap. */
	public static final int DRAW_BITMAP = 2;
	/** Draws background image as backdrop. */
	public static final int DRAW_BACKDROP_BITMAP = 3;
	
	
	/** @hide **/
	// set default values
	public static final int DEFAULT_TILE_SIZE = 256;
	/**
	 * Colors are kept as packed int values and wrapped in a Color object by the constructor and
	 * the color setters.
	 */
	public static final int DEFAULT_CLEAR_COLOR = -1;
	public static final int DEFAULT_BACKGROUND_PLANE_COLOR = -5066062;
	/** @hide **/
	public static final float DEFAULT_SKY_OFFSET = 4.86f;
	/** @hide **/
	public static final float DEFAULT_PRELOAD_FOV = 130.0f;
	/** @hide **/
	public static final float DEFAULT_DRAW_DISTANCE = 8.0f;
	
	
	/**
	 * Fields are volatile so a value written by a setter on one thread is visible to reads on
	 * other threads. Each field is updated on its own, and no lock groups several fields into one
	 * consistent change.
	 */
	private final Components components;
	private volatile int skyDrawMode;
	private volatile float skyOffset;
	private volatile int backgroundPlaneDrawMode;
	private volatile Color backgroundPlaneColor;
	private volatile int backgroundImageDrawMode;
	private volatile Color clearColor;
	private volatile float drawDistance;
	private volatile boolean generalPanningMode;
	private volatile boolean doubleClickZoomIn;
	private volatile boolean dualClickZoomOut;
	private volatile boolean kineticPanning;
	private volatile boolean kineticRotation;
	private volatile boolean clickTypeDetection;
	private volatile int tileSize;
	private volatile float tileZoomLevelBias;
	private volatile float stereoModeStrength;
	private volatile boolean fpsIndicator;
	private volatile boolean preloading;
	private volatile float preloadFOV;
	/**
	 * Derived from preloadFOV. Only setPreloadFOV writes it, so both values must be changed
	 * through that method to stay in step.
	 */
	private volatile float halfPreloadFOVTan;
	private volatile boolean tileFading;
	private volatile boolean seamlessHorizontalPan;
	private volatile int renderMode;
	private volatile int renderProjection;
	
	/**
	 * Options holds the only strong reference to the listener. The task pools see it only through
	 * a weak reference.
	 */
	private MapListener mapListener;
	
	/**
	 * Sets the defaults, then sizes the three caches. components must be non-null, because it is
	 * dereferenced here.
	 */
	public Options(Components components) {
		
		this.skyDrawMode = DRAW_NOTHING;
		this.skyOffset = DEFAULT_SKY_OFFSET;
		this.backgroundPlaneDrawMode = DRAW_NOTHING;
		this.backgroundPlaneColor = new Color(DEFAULT_BACKGROUND_PLANE_COLOR);
		this.backgroundImageDrawMode = DRAW_NOTHING;		
		this.clearColor = new Color(DEFAULT_CLEAR_COLOR);
		this.drawDistance = DEFAULT_DRAW_DISTANCE;
		this.generalPanningMode = true;
		this.clickTypeDetection = true;
		this.tileSize = DEFAULT_TILE_SIZE;
		this.tileZoomLevelBias = 0;
		this.stereoModeStrength = 1.0f;
		this.renderMode = NORMAL_RENDERMODE; // default view mode
		this.renderProjection = PLANAR_RENDERPROJECTION; // default renderer projection
		
		this.components = components;
		
		// Goes through the setter rather than assigning preloadFOV directly, so halfPreloadFOVTan
		// is computed too. 130 degrees gives tan(65°) ≈ 2.145.
		setPreloadFOV(130f);
		
		// default cache sizes in bytes
		components.textureMemoryCache.setSize(15 * 1024 * 1024);
		// The sizes are in bytes. The texture cache above gets 15 MiB (15,728,640), the compressed
		// cache 5 MiB (5,242,880) and the on-disk cache 50 MiB (52,428,800). All fit in an int.
		components.compressedMemoryCache.setSize(5 * 1024 * 1024);
		components.persistentCache.setSize(50 * 1024 * 1024);
	}
	
	public int getBackgroundImageDrawMode() {
		return this.backgroundImageDrawMode;
	}
	
	/**
	 * The bitmap is handed to whichever renderer getMapRenderer returns at call time. Options
	 * keeps no copy of it.
	 */
	public void setBackgroundImageBitmap(final Bitmap bitmap) {
		components.mapRenderers.getMapRenderer().setBackgroundImageBitmap(bitmap);
	}
	
	/**
	 * No range check is done, so any int is stored. The redraw request makes the change show
	 * without waiting for other input.
	 */
	public void setBackgroundImageDrawMode(int drawMode) {
		this.backgroundImageDrawMode = drawMode;
		components.mapRenderers.getMapRenderer().requestRenderView();
	}
	
	/**
	 * Returns color value of background plane.
	 *  
	 * @see #setBackgroundPlaneDrawMode(int)
	 * @return background plane color value
	 */
	public Color getBackgroundPlaneColor() {
		return backgroundPlaneColor;
	}

	/**
	 * Sets texture of the background plane.
	 *  
	 * @see #setBackgroundPlaneDrawMode(int)
	 * @see #setSkyBitmap(Bitmap)
	 * @see #setSkyDrawMode(int)
	 * @param bitmap Image to apply
	 */
	public void setBackgroundPlaneBitmap(final Bitmap bitmap) {
		components.mapRenderers.getMapRenderer().setBackgroundPlaneBitmap(bitmap);
	}
	
	/**
	 * Set color value for backround plane.
	 * <br>Default value is {@value com.renvinor.components.Options#DEFAULT_BACKGROUND_PLANE_COLOR}
	 *  
	 * @param color RGB color value 
	 */
	public void setBackgroundPlaneColor(int color) {
		// Each call builds a new Color and swaps it in with one volatile write. A reader gets
		// either the old object or the new one.
		this.backgroundPlaneColor = new Color(color);
		components.mapRenderers.getMapRenderer().requestRenderView();
	}
	
	/**
	 * Sets draw mode of the background plane.
	 *  
	 * @see #getBackgroundPlaneDrawMode()
	 * @see #setSkyBitmap(Bitmap) 
	 * @see #setSkyDrawMode(int) 
	 */
	public void setBackgroundPlaneDrawMode(int drawMode) {
		this.backgroundPlaneDrawMode = drawMode;
		components.mapRenderers.getMapRenderer().requestRenderView();
	}
	
	/**
	 * Returns draw mode of the background plane.
	 *  
	 * @see #setBackgroundPlaneDrawMode(int) 
	 */
	public int getBackgroundPlaneDrawMode() {
		return this.backgroundPlaneDrawMode;
	}
	
	
	/**
	 * The clear color is color that is not covered when drawing map.  
	 * Default value is <i>white</i>
	 * @return clear color value
	 */
	public Color getClearColor() {
		return clearColor;
	}

	public float getDrawDistance() {
		return this.drawDistance;
	}
	
	/**
	 * No redraw is requested here, unlike most visual setters. The new distance applies on the
	 * next render triggered elsewhere.
	 */
	public void setDrawDistance(float drawDistance) {
		this.drawDistance = drawDistance;
	}
	
	/**
	 * Returns tangent of half of current preload field of view angle. See setPreloadFOV() for details.
	 *  
	 * @see #setPreloadFOV(float)
	 * @return half-angle tangent
	 * @hide
	 */
	public float getHalfPreloadFOVTan() {
		return this.halfPreloadFOVTan;
	}
	
	/**
	 * Returns currently specified MapListener.
	 * Can be null.
	 */
	public MapListener getMapListener() {
		return this.mapListener;
	}
	
	/**
	 * Returns current preload field of view angle. See setPreloadFOV() for details.
	 *  
	 * @see #setPreloadFOV(float)
	 * @return angle in degrees
	 * @hide
	 */
	public float getPreloadFOV() {
		return this.preloadFOV;
	}

	/**
	 * Returns current size of raster pool size.
	 * 
	 * @see #setRasterTaskPoolSize
	 * @return size of pool
	 */
	public int getRasterTaskPoolSize() {
		// The value is read from the raster pool itself, not stored in Options.
		return components.rasterTaskPool.getPoolSize();
	}

	/**
	 * Returns how to render the MapView.
	 *  
	 * @see #NORMAL_RENDERMODE
	 * @see #STEREO_RENDERMODE
	 * @return rendering mode
	 */
	public int getRenderMode() {
		return renderMode;
	}

	
	/**
	 * Gets current render projection. 
	 *  
	 * @see #setRenderProjection(int)
	 * @see #PLANAR_RENDERPROJECTION
	 * @see #SPHERICAL_RENDERPROJECTION
	 */
	public int getRenderProjection() {
		return renderProjection;
	}
	
	/**
	 * Returns draw mode of the sky.
	 * @see Options#setSkyDrawMode(int) 
	 * @return draw mode used
	 */
	public int getSkyDrawMode() {
		return skyDrawMode;
	}
	
	/**
	 * Returns sky offset angle.
	 * @see Options#setSkyOffset(float) 
	 * @return current value
	 */
	public float getSkyOffset() {
		return skyOffset;
	}

	/**
	 * Returns current stereo mode strength. See setStereoModeStrength() for details.
	 *  
	 * @see #setStereoModeStrength(float)
	 * @return strength value
	 */
	public float getStereoModeStrength() {
		return this.stereoModeStrength;
	}



	/**
	 * Returns current size of MapTiles in pixels
	 * 
	 * @see #setTileSize
	 * @see #DEFAULT_TILE_SIZE
	 * @return size of each tile in pixels
	 */
	public int getTileSize() {
		return this.tileSize;
	}
	
	public float getTileZoomLevelBias() {
		return this.tileZoomLevelBias;
	}

	/**
	 * Gets current state of click type detection. 
	 * @see #setClickTypeDetection(boolean)
	 */
	public boolean isClickTypeDetection() {
		return clickTypeDetection;
	}

	/**
	 * Returns current state of double tap zoom-in mode.
	 * 
	 * @see #setDoubleClickZoomIn(boolean)
	 * @return true if map view zooms in on double click
	 */
	public boolean isDoubleClickZoomIn() {
		return doubleClickZoomIn;
	}

	/**
	 * Returns current state of dual tap zoom-out mode.
	 * 
	 * @see #setDualClickZoomOut(boolean)
	 * @return true if map view zooms out on dual click
	 */
	public boolean isDualClickZoomOut() {
		return dualClickZoomOut;
	}

	/**
	 * Gets current state of general panning mode. 
	 * @see #setGeneralPanningMode(boolean)
	 * @return mode state
	 */
	public boolean isGeneralPanningMode() {
		return generalPanningMode;
	}

	/**
	 * Gets state of kinetic panning.
	 * @see #setKineticPanning(boolean)
	 * @return true if automatic kinetic panning is used
	 */
	public boolean isKineticPanning() {
		return this.kineticPanning;
	}

	/**
	 * Gets state of kinetic rotation.
	 * @see #setKineticRotation(boolean)
	 * @return true if kinetic rotation is used
	 */
	public boolean isKineticRotation() {
		return this.kineticRotation;
	}

	/**
	 * Gets current state of seamless horizontal panning mode. 
	 * @see #setSeamlessHorizontalPan(boolean)
	 * @return mode state
	 */
	public boolean isSeamlessHorizontalPan() {
		return this.seamlessHorizontalPan;
	}

	/**
	 * Return current state of on-screen FPS/tile status indicator.
	 * 
	 * @see #setFPSIndicator
	 * @return mode state
	 */
	public boolean isFPSIndicator() {
		return fpsIndicator;
	}

	

	/**
	 * Returns current state of preloading
	 * 
	 * @see #setPreloading(boolean)
	 * @return mode state
	 */
	public boolean isPreloading() {
		return preloading;
	}

	
	/**
	 * Returns current state of fading tiles mode.
	 * @see #setTileFading(boolean)
	 * @return mode state
	 * @hide
	 */
	public boolean isTileFading() {
		return this.tileFading;
	}


	/**
	 * Sets general panning mode. In general panning mode pressing anywhere on mapview lets user drag map to any direction. 
	 * 
	 * @see #isGeneralPanningMode()
	 * @param state true if general panning is preferred
 	 */
	public void setGeneralPanningMode(boolean state) {
		this.generalPanningMode = state;
	}
	
	public void setTileZoomLevelBias(float zoomLevelBias) {
		this.tileZoomLevelBias = zoomLevelBias;
		components.mapRenderers.getMapRenderer().requestRenderView();
	}

	/**
	 * Sets auto-select of click type on user input.
	 * Default value is "true"
	 * @see #isClickTypeDetection()
	 * 	@hide
	 * @param state true if user clicks are preferred
	 */	
	public void setClickTypeDetection(boolean state) {
		this.clickTypeDetection = state;
	}
	
	/**
	 * Sets mode for zooming map on double tap. Default value of this flag is false.
	 * 
	 * @see #isDoubleClickZoomIn()
	 * @see #setDualClickZoomOut(boolean)
	 * @param state
	 *            if true then map zooms in on double click
	 */
	public void setDoubleClickZoomIn(boolean state) {
		this.doubleClickZoomIn = state;
	}
	
	/**
	 * Sets mode for zooming map on dual-click (touch same point with two fingers). Default value of this flag is false.
	 * 
	 * @see #isDualClickZoomOut()
	 * @see #setDoubleClickZoomIn(boolean)
	 * @param state
	 *            if true then map zooms out on dualtap 
	 */
	public void setDualClickZoomOut(boolean state) {
		this.dualClickZoomOut = state;
	}
	
	/**
	 * Enables or disables kinetic panning for mapview. Default value of this flag is false.
	 * 
	 * @see #isKineticPanning()
	 */
	public void setKineticPanning(boolean state) {
		this.kineticPanning = state;
	}
	
	/**
	 * Enables or disables kinetic rotation for mapview. Default value of this flag is false.
	 * 
	 * @see #isKineticRotation()
	 */
	public void setKineticRotation(boolean state) {
		this.kineticRotation = state;
	}

	/**
	 * Sets event listener for map
	 * @param mapListener
	 */
	public void setMapListener(MapListener mapListener) {
		// This is an identity check, so passing the current listener again keeps the existing
		// handler. Any change, including to null, installs one new handler shared by both pools.
		// For null, its callbacks do nothing.
		if (this.mapListener != mapListener) {
			this.mapListener = mapListener;

			// The handler holds the listener weakly, so the pools do not keep it reachable. The
			// field above is the strong reference.
			ListenerStatusHandler statusHandler = new ListenerStatusHandler(mapListener);
			components.rasterTaskPool.setStatusHandler(statusHandler);
			components.vectorTaskPool.setStatusHandler(statusHandler);
		}
	}

	/**
	 * Sets on-disk cache path
	 * @param path
	 */
	public void setPersistentCachePath(String path) {
		components.persistentCache.setPath(path);
	}
	
	/**
	 * Sets on-disk cache size. Default value is 50MB.
	 * @see #setPersistentCachePath
	 * @param size size of cache in bytes
	 */
	public void setPersistentCacheSize(int size) {
		components.persistentCache.setSize(size);
	}
	
	/**
	 * Sets field of view angle for preloading tiles.
	 * The angle is limited to the range 120..160 degrees.
	 * Default is {@value #DEFAULT_PRELOAD_FOV}
	 * @param angle	field of view angle in degrees
	 * @hide
	 */
	public void setPreloadFOV(float angle) {
		// The angle is clamped to 120..160 by Utils.toRange, and the tangent of half the clamped
		// angle is cached. 0.017453292 converts degrees to radians (π/180). For example, 120 gives
		// tan(60°) ≈ 1.732 and 160 gives tan(80°) ≈ 5.671.
		this.preloadFOV = Utils.toRange(angle, 120f, 160f);
		this.halfPreloadFOVTan = (float) Math.tan(this.preloadFOV * 0.017453292f / 2.0f);
	}

	/**
	 * Sets state of preloading.
	 * Default is disabled
	 * 
	 * @see #isPreloading()
	 * @see #setPreloadFOV(float)
	 * @param state true if preloading should be used
	 */
	public void setPreloading(boolean state) {
		this.preloading = state;
	}

	/**
	 * Sets an amount of tasks to be ran in background for raster tile downloading and decompression.
	 * @param size size of thread pool
	 */
	public void setRasterTaskPoolSize(final int size) {
		components.rasterTaskPool.setPoolSize(size);
	}

	/**
	 * Sets mode in which the MapView should be rendered.
	 * <p>
	 * See NORMAL_RENDERMODE and STEREO_RENDERMODE for more information.
	 * @return false if renderers could not be reset for the new mode
	 */
	public boolean setRenderMode(int newRenderMode) {
		// When the mode is unchanged there is nothing to reset, and the method reports success.
		if (newRenderMode != this.renderMode) {
			// The renderers are reset with the current projection and the new mode before the
			// field changes. On failure, renderMode still matches the renderers in use.
			if (! components.mapRenderers.reset(this.renderProjection, newRenderMode)) {
				return false;
			}
			this.renderMode = newRenderMode;
		}
		return true;
	}

	
	/**
	 * Sets render projection type.
	 * <p>
	 * See PLANAR_RENDERPROJECTION and SPHERICAL_RENDERPROJECTION for more information.
	 * @param newRenderProjection PLANAR_RENDERPROJECTION (2D) or SPHERICAL_RENDERPROJECTION (3D)
	 */
	public void setRenderProjection(int newRenderProjection) {
		// When the projection is unchanged, no new surface is built. The field is set first, and
		// createRenderSurface is passed the new value directly.
		if (newRenderProjection != this.renderProjection) {
			this.renderProjection = newRenderProjection;
			components.mapRenderers.getMapRenderer().setRenderSurface(components.mapRenderers.createRenderSurface(newRenderProjection));
		}
	}
	
	/**
	 * Sets state of seamless horizontal panning. 
	 * If enabled, map can be panned indefinitely in horizontal direction.
	 *
	 * @see #isSeamlessHorizontalPan()
	 * @param state true if panning should be indefinite
	 */
	public void setSeamlessHorizontalPan(boolean state) {
		this.seamlessHorizontalPan = state;
		components.mapRenderers.getMapRenderer().requestRenderView();
	}
	
	
	/**
	 * Sets texture that is to be drawn in sky part.
	 * 
	 * @see Options#setSkyDrawMode(int) 
	 * @see Options#setSkyOffset(float) 
	 * @param bitmap Image to apply
	 */
	public void setSkyBitmap(final Bitmap bitmap) {
		components.mapRenderers.getMapRenderer().setSkyBitmap(bitmap);
	}
	
	
	/**
	 * Sets how sky is drawn, if at all. Default is DRAW_NOTHING. DRAW_COLOR is treated as DRAW_NOTHING.
	 * <br> Possible options are {@value com.renvinor.components.Options#DRAW_NOTHING}, {@value com.renvinor.components.Options#DRAW_COLOR},
	 * {@value com.renvinor.components.Options#DRAW_BACKDROP_BITMAP}, {@value com.renvinor.components.Options#DRAW_BITMAP}.
	 * 
	 * @see Options#setSkyBitmap(Bitmap)
	 * @see Options#setClearColor(int)
	 * @param mode Sky type to use
	 */
	public void setSkyDrawMode(int mode) {
		// DRAW_COLOR is stored as DRAW_NOTHING, so getSkyDrawMode never returns DRAW_COLOR. All
		// other values are stored unchecked.
		this.skyDrawMode = mode == DRAW_COLOR ? DRAW_NOTHING : mode; // prevent using color draw mode
		components.mapRenderers.getMapRenderer().requestRenderView();
	}
	
	/**
	 * Sets offset angle for sky in degrees.
	 * By default, sky horizontal offset is 4.86 degrees.
	 * 
	 * @see Options#setSkyBitmap(Bitmap)
	 * @see #DEFAULT_SKY_OFFSET
	 * @param offset Sky horizontal size offset angle in degrees.
	 */
	public void setSkyOffset(float offset) {
		// No redraw is requested. The offset applies on the next render triggered elsewhere.
		this.skyOffset = offset;
	}
	
	
	/**
	 * Sets stereo mode strength. Only relevant for stereo rendermode.
	 *    
	 * @see #getStereoModeStrength()
	 * @param strength value (default is 1.0)
	 */
	public void setStereoModeStrength(float strength) {
		this.stereoModeStrength = strength;
		components.mapRenderers.getMapRenderer().requestRenderView();
	}
	
	
	/**
	 * Size of tiles used when rendering map.
	 * Default is {@value com.renvinor.components.Options#DEFAULT_TILE_SIZE}.
	 * 
	 * @param tileSize size in pixels.
	 * @see #getTileSize
	 */
	public void setTileSize(final int tileSize) {
		// The size is only stored here. No redraw is requested and no pool or cache is touched.
		this.tileSize = tileSize;
	}
	


	/**
	 * Sets state of on-screen FPS/tile loading status indicators. Can be useful for debugging
	 * Default is "false"
	 * @param state true if indicator should be drawn
	 */
	public void setFPSIndicator(boolean state) {
		this.fpsIndicator = state;
	}

	/**
	 * Set the background clear color. 
	 * 
	 * @see Options#getClearColor()
	 * @see Options#DEFAULT_CLEAR_COLOR
	 * @param color RGB color value 
	 */
	public void setClearColor(int color) {
		// No redraw is requested here, unlike in setBackgroundPlaneColor.
		this.clearColor = new Color(color);
	}

	/**
	 * Sets the capacity of texture memory cache (in bytes).
	 * Default is 15MB
	 * @param size size of cache
	 */
	public void setTextureMemoryCacheSize(int size) {
		components.textureMemoryCache.setSize(size);
	}
	
	/**
	 * Sets the capacity of compressed memory cache (in bytes).
	 * Default is 5MB
	 * @param size size of cache
	 */
	public void setCompressedMemoryCacheSize(int size) {
		components.compressedMemoryCache.setSize(size);
	}
	
	/**
	 * Sets state of fading tiles after load.
	 * Default is disabled
	 * @see #isTileFading()
	 * @param state true if tile fading should be used
	 * @hide
	 */
	public void setTileFading(boolean state) {
		this.tileFading = state;
	}
	
	

	/**
	 * Forwards background task status changes to a weakly referenced map listener.
	 */
	private static class ListenerStatusHandler implements CancelableThreadPool.StatusHandler {
		/**
		 * The reference is weak so the pools alone do not keep the listener reachable. Once it is
		 * collected, both callbacks do nothing.
		 */
		WeakReference<MapListener> listenerRef;

		ListenerStatusHandler(MapListener listener) {
			listenerRef = new WeakReference<MapListener>(listener);
		}

		@Override
		public void onActivated() {
			// The referent is read once into a local, so the null check and the call use the same
			// object even if the reference is cleared in between.
			final MapListener listener = listenerRef.get();
			if (listener != null) {
				listener.onBackgroundTaskStartedInternal();
			}
		}

		@Override
		public void onDeactivated() {
			final MapListener listener = listenerRef.get();
			if (listener != null) {
				listener.onBackgroundTaskFinishedInternal();
			}
		}
	}
}
