/*
 * Drives an OpenGL ES 1.x map view: onDrawFrame runs on the GL thread and, in a fixed order, syncs
 * a per-layer renderer map with the layer list, uploads pending textures, advances camera
 * animations and kinetic motion, resolves a queued click through a picking pass, rebuilds
 * matrices, then draws background, horizon occluders, layers, the selected element's label and
 * overlays. Camera state (cameraPos, focusPoint, upVector, rotation, pitchFromNadir, zoom) is
 * changed from other threads through setters that take stateLock, set matricesDirty and call
 * frustumChanged to reschedule the culling workers. Rendering is on demand: requestRenderView
 * coalesces requests through renderRequested, which onDrawFrame clears first. onStartMapping and
 * onStopMapping enable and dispose the three culling workers, and isMapping reports whether the
 * billboard worker is alive.
 */
package com.renvinor.renderers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renvinor.cache.TextureInfoCache;
import com.renvinor.cache.TextureMemoryCache;
import com.renvinor.components.Bounds;
import com.renvinor.components.CameraState;
import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.Constraints;
import com.renvinor.components.MapPos;
import com.renvinor.components.MapTile;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Options;
import com.renvinor.components.Point3D;
import com.renvinor.components.Range;
import com.renvinor.components.TextureInfo;
import com.renvinor.components.Vector3D;
import com.renvinor.geometry.VectorElement;
import com.renvinor.layers.Layer;
import com.renvinor.layers.Layers;
import com.renvinor.log.Log;
import com.renvinor.markers.BitmapMarker;
import com.renvinor.markers.DefaultMarker;
import com.renvinor.markers.MarkerRegistry;
import com.renvinor.projections.Projection;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.renderers.animation.AnimationQueue;
import com.renvinor.renderers.animation.TileTreeBuilder;
import com.renvinor.renderers.billboards.GeometryRenderer;
import com.renvinor.renderers.billboards.LayerRenderer;
import com.renvinor.renderers.billboards.MarkerRenderer;
import com.renvinor.renderers.billboards.NMLModelRenderer;
import com.renvinor.renderers.billboards.PolygonRenderer;
import com.renvinor.renderers.billboards.RasterRenderer;
import com.renvinor.renderers.billboards.TextLayerRenderer;
import com.renvinor.renderers.billboards.TextRenderer;
import com.renvinor.renderers.cull.BillBoardCullTask;
import com.renvinor.renderers.cull.CullingThread;
import com.renvinor.renderers.cull.RasterCullTask;
import com.renvinor.renderers.strategy.RenderStrategy;
import com.renvinor.renderers.tiles.PickingBuffer;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.touchhandlers.MapTouchHandler;
import com.renvinor.touchhandlers.TouchHandler;
import com.renvinor.ui.Label;
import com.renvinor.ui.MapListener;
import com.renvinor.ui.MapRenderListener;
import com.renvinor.utils.Const;
import com.renvinor.utils.FloatVertexBuffer;
import com.renvinor.utils.GLUtils;
import com.renvinor.utils.GeomUtils;
import com.renvinor.utils.Matrix;
import com.renvinor.utils.Utils;
import com.renvinor.vectorlayers.BillBoardLayer;
import com.renvinor.vectorlayers.GeometryLayer;
import com.renvinor.vectorlayers.MarkerLayer;
import com.renvinor.vectorlayers.NMLModelLayer;
import com.renvinor.vectorlayers.Polygon3DLayer;
import com.renvinor.vectorlayers.TextLayer;
import com.renvinor.vectorlayers.VectorLayer;

import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * MapRenderer implementation whose GL-side objects (layer renderers, label texture, background and
 * overlay renderers) are recreated in onSurfaceCreated, while camera fields are shared with caller
 * threads under stateLock.
 */
public class GLMapRenderer implements MapRenderer {
	/**
	 * glGetError returns one queued error flag per call, so this logs at most one code, in hex,
	 * and leaves any others for a later check.
	 */
	protected static void checkGLError(GL10 gl) {
		int error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR) {
			Log.debug("checkGLError: GLError 0x" + Integer.toHexString(error));
		}
	}

	/**
	 * Baseline fixed-function state that the layer passes start from: back-face culling, vertex
	 * and texcoord arrays on, color array off, texturing with MODULATE, premultiplied-alpha
	 * blending, an alpha test and depth testing off. onDrawFrame reapplies it each frame and
	 * drawLayers restores it after every MapListener hook.
	 */
	protected void applyDefaultGlState(GL10 gl) {
		// Reading the error here discards any stale flag, so the checkGLError at the end of the
		// frame reports only errors raised after this point.
		gl.glGetError();

		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);
		gl.glEnable(GL10.GL_BLEND);
		// Source factor ONE expects colors already multiplied by alpha; drawLabelMarker follows
		// this by putting the same alpha value in all four color channels.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Fragments with alpha at or below 0.01 are discarded, so almost transparent texels never
		// write depth in the Z-ordered pass.
		gl.glAlphaFunc(GL10.GL_GREATER, 0.01f);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_DITHER);
		// Depth testing is off here while depth writes stay enabled, so drawOccluders and the
		// Z-ordered layer pass only need to enable the test.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glDepthMask(true);
	}

	/**
	 * State handed to MapListener drawing hooks: ordinary non-premultiplied blending, no texture
	 * bound and depth testing off; drawLayers switches back to applyDefaultGlState right after
	 * each hook returns.
	 */
	protected void applyOverlayGlState(GL10 gl) {
		gl.glGetError();

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glDepthMask(true);
	}

	/**
	 * Acts only on a settled frame: no new frame requested while this one drew and all three
	 * culling workers idle, so the read-back pixels reflect finished culling. Otherwise the
	 * pending capture and listeners wait for a later frame.
	 */
	protected void notifyCaptureListeners(GL10 gl) {
		if (!renderRequested && vectorLayerUpdater.isIdle()
				&& rasterLayerUpdater.isIdle() && billBoardUpdater.isIdle()) {
			if (captureRequested) {
				// requestScreenCapture sets this field to null first, so a null value seen by
				// getScreenCapture means the capture is still pending.
				screenCapture = GLUtils.saveSurfaceBitmap(gl, 0, 0,
						(int) viewWidth, (int) viewHeight);
				captureRequested = false;
			}
			// Listeners registered through captureRendering are served here, separately from the
			// single-field capture above.
			List<MapRenderListener> listeners = null;
			synchronized (renderListeners) {
				if (!renderListeners.isEmpty()) {
					// Copies and clears the list under the lock, so listeners added during the
					// callbacks wait for the next settled frame. All listeners in one batch share
					// a single bitmap.
					listeners = new LinkedList<MapRenderListener>(renderListeners);
					renderListeners.clear();
				}
			}
			if (listeners != null) {
				// A fresh read-back shared by every listener in this batch; the local name shadows
				// the screenCapture field, which is left untouched.
				Bitmap screenCapture = GLUtils.saveSurfaceBitmap(gl, 0, 0,
						(int) viewWidth, (int) viewHeight);
				for (MapRenderListener listener : listeners) {
					listener.onMapRendered(screenCapture);
				}
			}
		}
	}

	/**
	 * Lets both caches create and delete GL textures on the GL thread. While raster tile textures
	 * keep arriving, another frame is requested and the arrivals are counted; on the first frame
	 * with none new, the count resets and raster culling is rescheduled with a null layer and a
	 * 400 ms delay.
	 */
	protected void updateTextures(GL10 gl) {
		textureInfoCache.createAndDeleteTextures(gl);
		int newTiles = textureMemoryCache.createAndDeleteTextures(gl);
		if (newTiles > 0) {
			// Requesting a frame keeps this method running each frame until the texture queue
			// drains.
			pendingTextureCount += newTiles;
			requestRenderView();
		} else if (pendingTextureCount > 0) {
			// Resetting here makes the cull rescheduling happen once per burst of new tiles, not
			// on every idle frame.
			pendingTextureCount = 0;
			rasterLayerUpdater.scheduleCull(null, 400);
		}
	}

	/**
	 * Keeps the selected element's label in step with the frame. A new or dirty label marks its
	 * bitmap stale; the screen position is recomputed when flagged; the bitmap is redrawn and
	 * uploaded when flagged; finally a change of label object or position fires onHide on the old
	 * label and onShow on the new one, only while a view is attached.
	 */
	protected void updateLabelMarker(GL10 gl) {
		Label oldActiveLabel = activeLabel;
		if (activeElement != null) {
			activeLabel = activeElement.getLabel();

			if (activeLabel != null) {
				if (activeLabel != oldActiveLabel || activeLabel.isDirty()) {
					labelBitmapDirty = true;

					// The position is only forced when none is known; otherwise the existing one
					// stands until a matrix change, click or selection sets labelPositionDirty.
					if (labelScreenPos == null) {
						labelPositionDirty = true;
					}
				}
			}
		} else {
			activeLabel = null;
		}

		// Kept to detect below whether updateLabelPosition produced a different position object.
		MapPos oldLabelScreenPos = labelScreenPos;
		if (labelPositionDirty) {
			labelPositionDirty = false;
			updateLabelPosition(activeElement);
		}

		if (labelBitmapDirty) {
			labelBitmapDirty = false;

			if (activeLabel != null) {
				labelTextureInfo = activeLabel.drawMarkerLabel();
				markerLabelAlpha = activeLabel.getMarkerLabelAlpha();

				uploadLabelTexture(gl, labelTextureInfo.bitmap);
			}
		}

		GLSurfaceView view = getView();
		// Both checks compare references. updateLabelPosition allocates a new MapPos whenever it
		// finds a position, so every recompute that yields one counts as a change and repeats
		// onHide and onShow even if the coordinates are equal.
		if (activeLabel != oldActiveLabel
				|| labelScreenPos != oldLabelScreenPos) {
			if (oldActiveLabel != null && view != null) {
				oldActiveLabel.onHide(view);
			}
			if (activeLabel != null && labelScreenPos != null && view != null) {
				activeLabel.onShow(view, (float) labelScreenPos.x,
						(float) labelScreenPos.y);
			}
		}
	}

	/**
	 * Under stateLock, rebuilds camera matrices and occluder geometry only when a setter set
	 * matricesDirty, loads them into GL and marks the label position stale because screen
	 * projection changed. The listener's onDrawFrame runs every frame while the lock is held, so
	 * setters on other threads wait for that callback.
	 */
	protected void updateMatricesForFrame(GL10 gl) {
		stateLock.lock();
		try {
			if (matricesDirty) {
				matricesDirty = false;
				updateCameraMatrices();
				// updateOccluderBuffer reads cameraState, so it has to run after
				// updateCameraMatrices has rebuilt it.
				updateOccluderBuffer();

				gl.glMatrixMode(GL10.GL_PROJECTION);
				gl.glLoadMatrixf(projectionMatrix, 0);

				// modelview without translation, the camera stays at the origin
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				// updateOccluderBuffer stores horizon vertices relative to the camera position,
				// which is what lets this translation-free matrix draw them in place.
				gl.glLoadMatrixf(viewRotationMatrix, 0);

				labelPositionDirty = true;
			}
			MapListener listener = options.getMapListener();
			if (listener != null) {
				listener.onDrawFrame(gl);
			}
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Reconciles layerRenderers with the current layer list: releases everything when
	 * setRenderSurface set layerRenderersReset, creates renderers for new layers, resets each, and
	 * releases renderers whose layers are gone. A renderer that throws during reset is dropped
	 * from the map, and because its layer is still listed, a new renderer is created for it on the
	 * next frame.
	 */
	protected void syncLayerRenderers(GL10 gl) {
		if (layerRenderersReset) {
			// Removing through the iterator empties the map while iterating without a
			// ConcurrentModificationException.
			Iterator<Layer> iterator = layerRenderers.keySet().iterator();
			while (iterator.hasNext()) {
				Layer layer = iterator.next();
				LayerRenderer layerRenderer = layerRenderers.get(layer);

				layerRenderer.release(gl);
				iterator.remove();
			}
			layerRenderersReset = false;
		}

		// The local list shadows the layers field, which holds the Layers container.
		List<Layer> layers = this.layers.getAllLayers();
		for (Layer layer : layers) {
			LayerRenderer layerRenderer = layerRenderers.get(layer);
			if (layerRenderer == null) {
				layerRenderer = createLayerRenderer(layer);
				if (layerRenderer == null) {
					continue;
				}
				layerRenderers.put(layer, layerRenderer);
			}

			// update before checking if renderer is ready, or otherwise ready
			// is not known yet
			try {
				layerRenderer.reset(gl);
			} catch (Throwable e) {
				Log.error("MapRenderer3D: exception while synchronizing "
						+ layer.getClass().getSimpleName() + ": "
						+ e.getMessage());
				// Later passes in this frame find no renderer for this layer and skip it.
				layerRenderers.remove(layer);
			}
		}

		// Renderers whose layer is no longer listed release their GL resources here, on the GL
		// thread, before being removed.
		Iterator<Layer> iterator = layerRenderers.keySet().iterator();
		while (iterator.hasNext()) {
			Layer layer = iterator.next();
			if (!layers.contains(layer)) {
				layerRenderers.get(layer).release(gl);
				iterator.remove();
			}
		}

		// A single renderer that is not ready yet keeps frames coming until every renderer reports
		// ready.
		for (LayerRenderer layerRenderer : layerRenderers.values()) {
			if (!layerRenderer.isReady()) {
				requestRenderView();
				break;
			}
		}
	}

	/**
	 * Consumes the pending click or long click set by click or longClick, whose coordinates
	 * already have Y flipped to bottom-up GL space. A hit on the visible label goes to the
	 * listener and skips picking; otherwise a picking pass sets the selection and either a map
	 * click or an element click is reported in base-projection coordinates.
	 */
	protected void handleClickEvent(GL10 gl) {
		if (clickPending || longClickPending) {
			// When both flags are pending they collapse into one event treated as a long click.
			boolean longClick = longClickPending;
			clickPending = false;
			longClickPending = false;

			MapListener mapListener = options.getMapListener();

			// The label quad is centred horizontally on labelScreenPos and extends upward by its
			// height, matching drawLabelMarker; e.g. width 100 and height 40 at (200, 300) accept
			// x from 150 to 250 and y from 300 to 340.
			if (activeElement != null && labelScreenPos != null
					&& labelTextureInfo != null) {
				// check if label clicked
				if (clickScreenPos.x >= labelScreenPos.x
						- 0.5f * labelTextureInfo.width
						&& clickScreenPos.y >= labelScreenPos.y
						&& clickScreenPos.x <= labelScreenPos.x + 0.5f
								* labelTextureInfo.width
						&& clickScreenPos.y <= labelScreenPos.y
								+ labelTextureInfo.height) {
					if (mapListener != null) {
						mapListener.onLabelClickedInternal(activeElement,
								longClick);
					}
					// Returning here leaves the selection unchanged and runs no picking for this
					// click.
					return;
				}
			}

			// Text renderers prepare their frame against pickingSurface, which then reports the
			// element at the click pixel.
			pickingSurface.reset(gl);
			drawPickingPass(gl);

			// fetch element ID under cursor
			stateLock.lock();
			try {
				// Whatever pick returns becomes both the selection and this frame's active
				// element, so a null result clears the selection.
				selectedVectorElement = activeElement = pickingSurface.pick(gl,
						(int) clickScreenPos.x, (int) clickScreenPos.y);
			} finally {
				stateLock.unlock();
			}

			// screenToWorld flips Y again, so passing viewHeight minus the stored Y restores the
			// top-down view coordinate that click received.
			Point3D clickPos = screenToWorld(clickScreenPos.x, viewHeight
					- clickScreenPos.y, false);
			if (activeElement == null) {
				// process low-priority click
				if (mapListener != null) {
					// if click point is outside of allowed bounds, do not
					// produce event
					if (clickPos != null) {
						// Converts the render-space hit to an internal map position and then into
						// the base projection's coordinates reported to the listener.
						MapPos mapPos = renderProjection.unproject(clickPos);
						mapPos = layers.getBaseProjection().fromInternal(
								mapPos);

						mapListener.onMapClickedInternal(mapPos.x, mapPos.y,
								longClick);
					}
				}
				requestRenderView();
			} else {
				// process feature-specific click
				internalClickPos = activeElement.calculateInternalClickPos(clickPos);

				Label label = activeElement.getLabel();
				// Defaults to showing the label on a normal click and not on a long click; the
				// listener decides instead when the element has a label.
				boolean showLabel = !longClick;

				if (mapListener != null) {
					if (label != null) {
						showLabel = mapListener.showLabelOnVectorElementClick(
								activeElement, longClick);
					}

					// if click point is outside of allowed bounds, do not
					// produce coordinate
					if (internalClickPos != null) {
						MapPos mapPos = renderProjection
								.unproject(internalClickPos);
						mapPos = layers.getBaseProjection().fromInternal(
								mapPos);

						mapListener.onVectorElementClickedInternal(
								activeElement, mapPos.x, mapPos.y, longClick);
					}
				}

				// Clearing position and texture info hides and disables the old label until
				// updateLabelMarker, which runs later in this same frame, rebuilds them from the
				// flags set below.
				this.labelScreenPos = null;
				this.labelTextureInfo = null;
				this.markerLabelAlpha = 1.0f;
				if (showLabel) {
					if (label != null) {
						labelPositionDirty = true;
						labelBitmapDirty = true;
					}
				}
				requestRenderView();
			}
		}
	}

	/**
	 * Uses the cameraState built by the latest updateCameraMatrices call.
	 */
	protected void drawBackground(GL10 gl) {
		backgroundRenderer.draw(gl, cameraState, (int) viewWidth,
				(int) viewHeight);
	}

	/**
	 * Uses the current surface size, which stays 0 until onSurfaceChanged first runs.
	 */
	@Override
	public Point3D screenToWorld(double screenX, double screenY, boolean haltOnEdge) {
		return screenToWorld(screenX, screenY, (int) viewWidth, (int) viewHeight, haltOnEdge);
	}

	@Override
	public MapPos worldToScreen(double worldX, double worldY, double worldZ) {
		return worldToScreen(worldX, worldY, worldZ, (int) viewWidth, (int) viewHeight);
	}

	/**
	 * Passes each layer through layerChanged, which schedules its culling with no delay, then asks
	 * for a frame.
	 */
	private void refreshAllLayers() {
		for (Layer layer : layers.getAllLayers()) {
			layerChanged(layer);
		}
		requestRenderView();
	}

	protected final Components components;
	/**
	 * Replaced by setRenderSurface while other threads read it, hence volatile.
	 */
	protected volatile RenderStrategy renderSurface;
	protected volatile RenderProjection renderProjection;
	protected GLSurfaceView glView;
	protected final Options options;
	protected Point3D cameraPos;
	protected Point3D focusPoint;
	protected Vector3D upVector;
	/**
	 * Set by requestRenderView and cleared at the start of onDrawFrame; notifyCaptureListeners
	 * reads it to tell whether another frame is already on its way.
	 */
	protected volatile boolean renderRequested;
	/**
	 * Set by setRenderSurface; the GL thread releases and clears all layer renderers at its next
	 * syncLayerRenderers.
	 */
	protected volatile boolean layerRenderersReset;
	protected volatile boolean captureRequested;
	protected volatile Bitmap screenCapture;
	/**
	 * Counts textures created by textureMemoryCache since the last frame that produced none.
	 */
	protected int pendingTextureCount;
	protected float rotation;
	/**
	 * Angle in degrees from looking straight down; the public tilt is 90 minus this, so tilt 90
	 * means a straight top view.
	 */
	protected float pitchFromNadir;
	protected float zoom;
	/**
	 * Kept equal to 2 to the power of zoom; the kinetic stop thresholds divide by its square.
	 */
	protected float zoomScale;
	protected CameraState cameraState;
	protected float viewWidth;
	protected float viewHeight;
	protected float aspectRatio;
	protected float nearPlane;
	protected float farPlane;
	/**
	 * Set by every camera setter; the GL thread rebuilds and loads matrices only when it is set.
	 */
	protected volatile boolean matricesDirty;
	protected volatile VectorElement selectedVectorElement;
	/**
	 * GL thread copy of selectedVectorElement taken at the start of each frame; handleClickEvent
	 * replaces both when picking.
	 */
	protected VectorElement activeElement;
	protected Label activeLabel;
	protected volatile boolean labelPositionDirty;
	protected volatile boolean labelBitmapDirty;
	protected TextureInfo labelTextureInfo;
	/**
	 * Alpha the label is drawn with, read from the label each time its bitmap is redrawn.
	 */
	protected float markerLabelAlpha;
	protected long frameStartTime;
	/**
	 * Milliseconds spent inside the last onDrawFrame; the FPS indicator derives its value from it.
	 */
	protected int lastFrameTime;
	protected final TextureMemoryCache textureMemoryCache;
	private final Layers layers;
	private final Constraints constraints;
	private TextureInfoCache textureInfoCache = new TextureInfoCache(1024 * 1024);
	private Map<Layer, LayerRenderer> layerRenderers = new HashMap<Layer, LayerRenderer>();
	/**
	 * Rewritten in place by updateCameraMatrices; getProjectionMatrix hands out a clone taken
	 * under stateLock.
	 */
	protected final float[] projectionMatrix = new float[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, -1, 0, 0, 0, 0 };
	protected final float[] orthoMatrix = new float[16];
	protected final float[] modelViewFloatMatrix = new float[16];
	protected double[] modelViewMatrix = new double[16];
	/**
	 * Copy of the float modelview with its translation zeroed, loaded as the GL modelview each
	 * frame.
	 */
	protected final float[] viewRotationMatrix = new float[16];
	private Bitmap skyBitmap;
	private Bitmap backgroundPlaneBitmap;
	private Bitmap backgroundImageBitmap;
	private BackgroundRenderer backgroundRenderer;
	private BitmapMarker fallbackLogo;
	private BitmapOverlay logoRenderer;
	private BitmapOverlay fpsRenderer;
	protected final TouchHandler touchHandler;
	private AnimationQueue cameraAnimator;
	private CullingThread vectorLayerUpdater;
	private RasterCullTask rasterLayerUpdater;
	private BillBoardCullTask billBoardUpdater;

	private volatile boolean kineticPanningActive;
	private volatile boolean kineticRotationActive;
	private volatile boolean clickPending;
	private volatile boolean longClickPending;
	private Point3D internalClickPos;
	/**
	 * Camera-to-focus distance at zoom 0; updateZoom places the camera at this distance divided by
	 * 2 to the power of zoom, e.g. 1000 at zoom 3 gives 125.
	 */
	private float bestZoom0Distance;
	private int labelTextureId;
	private MapPos labelScreenPos;
	/**
	 * Camera-relative horizon triangles built by updateOccluderBuffer, or null when the surface
	 * reports no horizon points.
	 */
	private FloatBuffer occluderBuffer;
	/**
	 * Fling speed in render units per frame; panFromPos and panToPos hold the move it was measured
	 * on, which sets its direction.
	 */
	private float kineticPanningSpeed = 0;
	private Point3D panFromPos = new Point3D();
	private Point3D panToPos = new Point3D();
	private float kineticRotationSpeed = 0;
	/**
	 * Screen position of the pending click, with Y already flipped to bottom-up.
	 */
	private final MutableMapPos clickScreenPos = new MutableMapPos();
	private final PickingBuffer pickingSurface = new PickingBuffer();
	protected List<MapRenderListener> renderListeners = new LinkedList<MapRenderListener>();
	/**
	 * Reentrant because the setters call one another while holding it, such as setLookAtParams
	 * calling updateCameraAngles and frustumChanged, and because setGeneralLock lets a caller hold
	 * it across several setters, as fitToBoundingBox does.
	 */
	protected ReentrantLock stateLock = new ReentrantLock();

	/**
	 * Starts with the camera at map position (0, 0, 1) above a focus at (0, 0, 0) and the up
	 * vector along the local frame's second axis at the camera. Matrices are built before any
	 * surface size is known, so aspectRatio is still 0 here. The culling workers are created here
	 * and activated or enabled in onStartMapping.
	 */
	public GLMapRenderer(Components components, RenderStrategy mapSurface) {
		this.components = components;
		renderSurface = mapSurface;
		renderProjection = renderSurface.getRenderProjection();
		glView = null;
		textureMemoryCache = components.textureMemoryCache;
		layers = components.layers;
		constraints = components.constraints;
		options = components.options;

		cameraPos = renderProjection.project(new MapPos(0, 0, 1));
		focusPoint = renderProjection.project(new MapPos(0, 0, 0));
		// Transforming (0, 1, 0) by the local frame matrix picks the frame's second axis as the
		// initial screen-up direction.
		upVector = GeomUtils.transform(new Vector3D(0, 1, 0),
				renderProjection.getLocalFrameMatrix(cameraPos));
		updateCameraMatrices();

		touchHandler = new MapTouchHandler(this, components);
		cameraAnimator = new AnimationQueue(this);
		vectorLayerUpdater = new CullingThread(this, components);
		rasterLayerUpdater = new RasterCullTask(this, components);
		billBoardUpdater = new BillBoardCullTask(this, components);
	}

	/**
	 * The listener is handed a bitmap by notifyCaptureListeners once a frame settles with no
	 * culling work pending.
	 */
	@Override
	public void captureRendering(MapRenderListener listener) {
		synchronized (renderListeners) {
			renderListeners.add(listener);
		}
		requestRenderView();
	}

	/**
	 * Only records the click; handleClickEvent resolves it on the GL thread in the next frame.
	 */
	@Override
	public void click(float screenX, float screenY) {
		clickScreenPos.setCoords(screenX, viewHeight - screenY);
		clickPending = true;
		requestRenderView();
	}

	@Override
	public void deselectVectorElement() {
		selectedVectorElement = null;
		requestRenderView();
	}

	/**
	 * Holds stateLock for the whole search, so lock-taking readers such as updateMatricesForFrame
	 * wait rather than see trial camera values. Zoom is found by a halving search that tests
	 * whether every bounding-box point projects inside safePadding for a mapWidth by mapHeight
	 * viewport.
	 */
	@Override
	public void fitToBoundingBox(Point3D position, Collection<Point3D> boundingBox, Rect safePadding,
			int mapWidth, int mapHeight, boolean minimalZoom, boolean updateTilt, boolean updateRotation,
			int animDuration) {
		setGeneralLock(true);
		try {
			float oldBestZoomDistance = getBestZoom0Distance();

			// set new value temporary
			bestZoom0Distance = renderSurface.getPixelSize(mapWidth, mapHeight, options.getTileSize());

			Point3D origPos = getFocusPoint();
			// Duration 0 cancels focus animations and moves the focus at once, so the projections
			// below see the target position.
			setFocusPoint(position.x, position.y, position.z, 0, true);

			// set start angles - direct top view
			float origTilt = getTilt();
			if (updateTilt) {
				setTilt(90, 0);
			}
			float origRotation = getRotation();
			if (updateRotation) {
				setRotation(0, 0);
			}

			// find best fit zoom
			float oldZoom = getZoom();
			// Steps start at 12 and halve each time over 24 tries, so at most about 24 is
			// reachable. A fitting step is kept and a failing one undone; with a limit near 14.3,
			// 12 fits, 18 fails, 15 fails, 13.5 fits, 14.25 fits, 14.625 fails, and so on. setZoom
			// clamps each trial to the zoom range.
			float step = 12;
			int maxIters = 24;
			float newZoom = 0;
			for (int i = 0; i < maxIters; i++) {
				newZoom += step;
				setZoom(newZoom, 0);

				// test if any point is out of bounding box
				boolean insideBB = true;
				for (Point3D pos : boundingBox) {
					MapPos screenPos = worldToScreen(pos.x, pos.y, pos.z, mapWidth, mapHeight);
					if (!safePadding.contains((int) screenPos.x, (int) screenPos.y)) {
						insideBB = false;
						break;
					}
				}

				if (!insideBB) {
					// we went too far
					newZoom -= step;
				}
				step /= 2;
			}

			// Rounding down keeps every point inside, e.g. 14.3 becomes 14.
			if (minimalZoom) {
				newZoom = (float) Math.floor(newZoom);
			}

			// reset params
			setFocusPoint(origPos.x, origPos.y, origPos.z, 0, true);

			// restore mapview position
			setFocusPoint(position.x, position.y, position.z, animDuration, true);
			// Tilt, rotation and zoom are each first snapped back to the pre-search value with
			// duration 0 and then set to the target with animDuration, just as the focus point was
			// above.
			if (updateTilt) {
				setTilt(origTilt, 0);
				setTilt(90, animDuration);
			}
			if (updateRotation) {
				setRotation(origRotation, 0);
				setRotation(0, animDuration);
			}
			// set zoom
			setZoom(oldZoom, 0);
			setZoom(newZoom, animDuration);

			// restore values
			bestZoom0Distance = oldBestZoomDistance;

		} finally {
			setGeneralLock(false);
		}
	}

	/**
	 * Reschedules culling for each layer, with 400 ms delays for vector and raster layers and 100
	 * ms for billboard layers, tells the listener the map moved and asks for a frame.
	 */
	@Override
	public void frustumChanged() {
		for (Layer layer : layers.getAllLayers()) {
			if (layer instanceof VectorLayer) {
				vectorLayerUpdater.scheduleCulling((VectorLayer) layer, 400);
				if (layer instanceof BillBoardLayer) {
					billBoardUpdater.scheduleCull((BillBoardLayer) layer, 100);
				}
			} else if (layer instanceof RasterLayer) {
				rasterLayerUpdater.scheduleCull((RasterLayer) layer, 400);
			}
		}

		MapListener mapListener = options.getMapListener();
		if (mapListener != null) {
			mapListener.onMapMovedInternal();
		}
		requestRenderView();
	}

	@Override
	public float getAspectRatio() {
		return aspectRatio;
	}

	@Override
	public float getBestZoom0Distance() {
		return bestZoom0Distance;
	}

	@Override
	public Point3D getCameraPos() {
		return cameraPos;
	}

	/**
	 * Builds a new snapshot under stateLock so the fields passed in come from one consistent
	 * update.
	 */
	@Override
	public CameraState getCameraState() {
		stateLock.lock();
		try {
			return new CameraState(cameraPos, focusPoint, upVector, modelViewMatrix, projectionMatrix, rotation,
					pitchFromNadir, zoom, nearPlane, farPlane);
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Depends on focus distance, pitch and the draw distance in options; updateCameraMatrices
	 * stores the result in farPlane.
	 */
	@Override
	public float getFarPlane() {
		return renderSurface.getMaxZoomDistance(cameraPos, focusPoint, pitchFromNadir, options.getDrawDistance());
	}

	@Override
	public Point3D getFocusPoint() {
		return focusPoint;
	}

	@Override
	public double[] getModelviewMatrix() {
		stateLock.lock();
		try {
			return modelViewMatrix.clone();
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Multiplies projection by modelview in double precision, which gives clip coordinates when
	 * applied to a render-space point.
	 */
	@Override
	public double[] getModelviewProjectionMatrix() {
		stateLock.lock();
		try {
			double[] projMatrix = new double[16];
			Matrix.floatToDoubleM(projMatrix, 0, projectionMatrix, 0);

			double[] mvpMatrix = new double[16];
			Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, modelViewMatrix, 0);
			return mvpMatrix;
		} finally {
			stateLock.unlock();
		}
	}

	@Override
	public float getNearPlane() {
		return renderSurface.getMinZoomDistance(cameraPos, focusPoint, pitchFromNadir);
	}

	@Override
	public float[] getProjectionMatrix() {
		stateLock.lock();
		try {
			return projectionMatrix.clone();
		} finally {
			stateLock.unlock();
		}
	}

	@Override
	public RenderStrategy getRenderSurface() {
		return renderSurface;
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	@Override
	public Bitmap getScreenCapture() {
		return screenCapture;
	}

	@Override
	public VectorElement getSelectedVectorElement() {
		return selectedVectorElement;
	}

	/**
	 * E.g. pitchFromNadir 30 gives a tilt of 60.
	 */
	@Override
	public float getTilt() {
		return 90 - pitchFromNadir;
	}

	@Override
	public Vector3D getUpVector() {
		return upVector;
	}

	@Override
	public GLSurfaceView getView() {
		return glView;
	}

	@Override
	public float getZoom() {
		return zoom;
	}

	/**
	 * Finds the tile covering an internal point at the given zoom through a new TileTreeBuilder
	 * over zooms 0 to 24 and the current camera. offset receives the point's position inside that
	 * tile in tile units, with Y measured up from the tile's bottom edge because tile rows count
	 * from the top.
	 */
	@Override
	public MapTile internalToMapTile(double internalX, double internalY,
			int zoom, MutableMapPos offset) {
		Projection baseProjection = layers.getBaseProjection();
		Bounds projectionBounds = baseProjection.getBounds();
		TileTreeBuilder tileTreeBuilder = new TileTreeBuilder(baseProjection,
				0, 24, renderSurface, options);

		MapPos mapPos = baseProjection.fromInternal(internalX, internalY);
		MapTile mapTile = tileTreeBuilder.findTileAt(getCameraState(), mapPos,
				zoom);

		if (mapTile != null && offset != null) {
			// Number of tiles along each axis at the tile's zoom, e.g. 4 at zoom 2.
			double divisCount = 1 << mapTile.zoom;

			// E.g. bounds 0 to 100, zoom 2, point (60, 60): x gives 2.4 minus tile x 2, so 0.4; y
			// gives 2.4 minus (4 - 1 - 1) for tile row 1, so 0.4.
			offset.x = (mapPos.x - projectionBounds.left)
					/ projectionBounds.getWidth() * divisCount - mapTile.x;
			offset.y = (mapPos.y - projectionBounds.bottom)
					/ projectionBounds.getHeight() * divisCount
					- (divisCount - 1 - mapTile.y);
		}

		return mapTile;
	}

	/**
	 * Writes only depth for the horizon triangles, with color writes masked off, so geometry
	 * behind that rim fails the depth test in the layer passes. Depth testing is left on and
	 * texturing off for drawLayers.
	 */
	protected void drawOccluders(GL10 gl) {
		if (occluderBuffer == null)
			return;

		gl.glColorMask(false, false, false, false);
		gl.glDepthMask(true);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, occluderBuffer);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Three floats per vertex, so the vertex count is the capacity divided by 3.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, occluderBuffer.capacity() / 3);
		gl.glColorMask(true, true, true, true);
	}

	/**
	 * Draws in two passes over the layer list order: first layers that are not Z-ordered, with
	 * depth testing on but writes off, so occluders hide them without them hiding each other; then
	 * Z-ordered layers with depth writes on. MapListener hooks run after each pass.
	 */
	protected void drawLayers(GL10 gl) {
		List<Layer> layers = this.layers.getAllLayers();

		// first pass - non-ordered layers
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Writes stay off in the first pass so its layers never block one another by depth.
		gl.glDepthMask(false);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		for (Layer layer : layers) {
			LayerRenderer layerRenderer = layerRenderers.get(layer);
			if (layerRenderer == null || !layer.isVisible()
					|| !layer.isInVisibleZoomRange(zoom)
					|| layerRenderer.isZOrdered()) {
				continue;
			}

			try {
				layerRenderer.draw(gl, cameraState);
			} catch (Throwable e) {
				Log.error("MapRenderer3D: exception while drawing "
						+ layer.getClass().getSimpleName() + ": "
						+ e.getMessage());
				// Dropped renderers are skipped for the rest of the frame and recreated by
				// syncLayerRenderers on the next one.
				layerRenderers.remove(layer);
			}
		}

		MapListener mapListener = options.getMapListener();
		if (mapListener != null) {
			applyOverlayGlState(gl);
			gl.glPushMatrix();
			// The hook gets the full modelview including translation; popping restores the
			// rotation-only matrix used for occluders.
			gl.glLoadMatrixf(modelViewFloatMatrix, 0);
			mapListener.onDrawFrameBefore3D(gl, cameraState.zoomPow2);
			gl.glPopMatrix();
			applyDefaultGlState(gl);
		}

		// second pass - Z-ordered layers
		gl.glDepthMask(true);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		for (Layer layer : layers) {
			LayerRenderer layerRenderer = layerRenderers.get(layer);
			if (layerRenderer == null || !layer.isVisible()
					|| !layer.isInVisibleZoomRange(zoom)
					|| !layerRenderer.isZOrdered()) {
				continue;
			}

			try {
				layerRenderer.draw(gl, cameraState);
			} catch (Throwable e) {
				Log.error("MapRenderer3D: exception while drawing "
						+ layer.getClass().getSimpleName() + ": "
						+ e.getMessage());

				layerRenderers.remove(layer);
			}
		}

		if (mapListener != null) {
			applyOverlayGlState(gl);
			gl.glPushMatrix();
			gl.glLoadMatrixf(modelViewFloatMatrix, 0);
			mapListener.onDrawFrameAfter3D(gl, cameraState.zoomPow2);
			gl.glPopMatrix();
			applyDefaultGlState(gl);
		}

		// Leaves depth testing off for the label and the overlays drawn next.
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * Drops the selection when its element's layer is hidden, outside its zoom range, missing, or
	 * bound to another Components instance, then schedules culling for the changed layer with no
	 * delay.
	 */
	@Override
	public void layerChanged(Layer layer) {
		if (layer instanceof VectorLayer) {
			VectorElement selectedElement = selectedVectorElement;
			if (selectedElement != null) {
				Layer selectedLayer = selectedElement.getLayer();

				boolean visible = true;
				if (selectedLayer != null) {
					visible = selectedLayer.isVisible()
							&& selectedLayer
									.isInVisibleZoomRange(zoom)
							&& selectedLayer.getComponents() == components;
				} else {
					visible = false;
				}
				if (!visible) {
					selectedVectorElement = null;
				}
			}
			// Culling runs with zero delay, unlike the 400 ms used by frustumChanged.
			vectorLayerUpdater.scheduleCulling((VectorLayer) layer, 0);
			if (layer instanceof BillBoardLayer) {
				billBoardUpdater.scheduleCull((BillBoardLayer) layer, 0);
			}
		} else if (layer instanceof RasterLayer) {
			rasterLayerUpdater.scheduleCull((RasterLayer) layer, 0);
		}
	}

	/**
	 * A visible-elements change can move the selected element's anchor, so its label position is
	 * recomputed.
	 */
	@Override
	public void layerVisibleElementsChanged(Layer layer) {
		if (selectedVectorElement != null) {
			labelPositionDirty = true;
		}
		if (layer instanceof BillBoardLayer) {
			billBoardUpdater.scheduleCull(((BillBoardLayer) layer), 0);
		}
		requestRenderView();
	}

	@Override
	public void longClick(float screenX, float screenY) {
		clickScreenPos.setCoords(screenX, viewHeight - screenY);
		longClickPending = true;
		requestRenderView();
	}

	/**
	 * Uses the same two-pass state as drawLayers, but only TextRenderer instances take part, each
	 * preparing its frame against pickingSurface; other renderers draw nothing here.
	 */
	protected void drawPickingPass(GL10 gl) {
		List<Layer> layers = this.layers.getAllLayers();

		// first pass - non-ordered layers
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDepthMask(false);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		for (Layer layer : layers) {
			LayerRenderer layerRenderer = layerRenderers.get(layer);
			if (layerRenderer == null || !layer.isVisible()
					|| !layer.isInVisibleZoomRange(zoom)
					|| layerRenderer.isZOrdered()) {
				continue;
			}

			try {
				// Other renderer types are passed over, so their elements cannot be picked.
				if (layerRenderer instanceof TextRenderer) {
					((TextRenderer) layerRenderer).prepareFrame(gl,
							cameraState, pickingSurface);
				}
			} catch (Throwable e) {
				Log.error("MapRenderer3D: exception while drawing (picking) "
						+ layer.getClass().getSimpleName() + ": "
						+ e.getMessage());
				layerRenderers.remove(layer);
			}
		}

		// second pass - Z-ordered layers
		gl.glDepthMask(true);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		for (Layer layer : layers) {
			LayerRenderer layerRenderer = layerRenderers.get(layer);
			if (layerRenderer == null || !layer.isVisible()
					|| !layer.isInVisibleZoomRange(zoom)
					|| !layerRenderer.isZOrdered()) {
				continue;
			}

			try {
				if (layerRenderer instanceof TextRenderer) {
					((TextRenderer) layerRenderer).prepareFrame(gl,
							cameraState, pickingSurface);
				}
			} catch (Throwable e) {
				Log.error("MapRenderer3D: exception while drawing (picking) "
						+ layer.getClass().getSimpleName() + ": "
						+ e.getMessage());

				layerRenderers.remove(layer);
			}
		}

		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * Inverse of the offset step in internalToMapTile, with tile rows counted from the top.
	 */
	@Override
	public MapPos mapTileToInternal(MapTile mapTile, MapPos offset) {
		Projection baseProjection = layers.getBaseProjection();
		Bounds projectionBounds = baseProjection.getBounds();
		// E.g. zoom 2, tile (2, 1), offset (0.4, 0.4), bounds 0 to 100: x is 2.4 × 100 / 4 = 60
		// and y is (4 - 1 - 1 + 0.4) × 100 / 4 = 60.
		double divisCount = 1 << mapTile.zoom;

		double projX = (mapTile.x + offset.x) * projectionBounds.getWidth()
				/ divisCount + projectionBounds.left;
		double projY = (divisCount - 1 - mapTile.y + offset.y)
				* projectionBounds.getHeight() / divisCount
				+ projectionBounds.bottom;

		return baseProjection.toInternal(projX, projY);
	}

	/**
	 * Draws the label texture as a screen-aligned quad in pixel units through orthoMatrix, pushing
	 * and popping both matrix stacks so the 3D matrices stay loaded.
	 */
	protected void drawLabelMarker(GL10 gl) {
		if (activeElement == null || labelScreenPos == null
				|| labelTextureInfo == null) {
			return;
		}

		// Zero means no label texture has been uploaded since the surface was created.
		if (labelTextureId == 0) {
			return;
		}

		if (activeElement.getInternalState().activeStyle == null) {
			// Check that element is visible and has local vector data
			return;
		}

		// The same alpha on all four channels fits the premultiplied blend below, fading color and
		// coverage together.
		gl.glColor4f(markerLabelAlpha, markerLabelAlpha, markerLabelAlpha,
				markerLabelAlpha);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadMatrixf(orthoMatrix, 0);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// The two translations sum to z = -3, within the ortho depth range of 0.1 to 10 set in
		// onSurfaceChanged.
		gl.glTranslatef(0, 0, -2);
		// Lifting by half the height puts the quad's bottom edge on the anchor; the int casts snap
		// it to whole pixels.
		gl.glTranslatef((int) labelScreenPos.x,
				(int) (labelScreenPos.y + 0.5f * labelTextureInfo.height), -1);
		gl.glScalef(labelTextureInfo.width, labelTextureInfo.height, 1);
		GLUtils.drawTexturedQuad(gl, labelTextureId, labelTextureInfo.texCoordBuf);
		gl.glPopMatrix();

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * Draws the logo marker, from the registry when one exists and from the default marker
	 * otherwise, and an optional FPS badge rebuilt as a new bitmap every frame.
	 */
	protected void drawOverlays(GL10 gl) {
		BitmapMarker logo = null;
		MarkerRegistry registry = MarkerRegistry.getInstance();
		// The registry's default marker may itself be null or have no bitmap, in which case no
		// logo is drawn.
		if (registry != null) {
			logo = registry.getDefaultMarker();
		} else {
			logo = fallbackLogo;
		}
		if (logo != null && logo.bitmap != null) {
			logoRenderer.drawOverlay(gl, logo.bitmap, logo.x, logo.y,
					logo.scale, aspectRatio);
		}
		if (options.isFPSIndicator()) {
			long fps = 999;
			// lastFrameTime covers only time inside onDrawFrame, not the gap between frames; e.g.
			// 20 ms shows 50, while 0 ms keeps 999 and anything above 60 shows ">60".
			if (lastFrameTime > 0) {
				fps = 1000 / lastFrameTime;
			}
			String str = " " + ((fps > 60) ? ">60" : fps) + " ";
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
			paint.setTextSize(40);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Sized for the widest text, so the bitmap stays one size; right-aligned text drawn at
			// x = width lines up against its right edge.
			int width = (int) paint.measureText(" 999 ");
			int height = (int) (-fm.ascent + fm.descent);

			Bitmap fpsBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(fpsBitmap);
			paint.setColor(android.graphics.Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			// The stroke then fill passes give the digits a black outline under the green or red
			// fill, green from 30 up.
			canvas.drawText(str, width, -fm.ascent, paint);
			paint.setColor((fps >= 30) ? android.graphics.Color.GREEN : android.graphics.Color.RED);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(str, width, -fm.ascent, paint);

			fpsRenderer.drawOverlay(gl, fpsBitmap, 1.0f, 1.0f, 0.15f,
					aspectRatio);
			// Recycling frees the pixel memory right away because a new bitmap is made every
			// frame.
			fpsBitmap.recycle();
		}
	}

	/**
	 * Order matters: renderRequested is cleared first so requests raised during the frame schedule
	 * another one; renderers are synced before click picking uses them; camera updates run before
	 * matrices are rebuilt; matrices before the label projection that uses them; capture last so
	 * it reads a finished frame.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		renderRequested = false;
		frameStartTime = System.currentTimeMillis();

		// One read of the volatile selection for the whole frame.
		activeElement = selectedVectorElement;

		// Runs before handleClickEvent because picking draws through these renderers.
		syncLayerRenderers(gl);
		updateTextures(gl);

		updateCameraAnimation();
		updateKineticPanning();
		updateKineticRotation();

		handleClickEvent(gl);

		// Runs after the click and kinetic updates so their camera changes show in this frame.
		updateMatricesForFrame(gl);
		updateLabelMarker(gl);

		Color clearColor = options.getClearColor();
		gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		applyDefaultGlState(gl);
		drawBackground(gl);

		drawOccluders(gl);
		drawLayers(gl);
		drawLabelMarker(gl);

		drawOverlays(gl);
		checkGLError(gl);

		// Frames over 200 ms are logged.
		lastFrameTime = (int) (System.currentTimeMillis() - frameStartTime);
		if (lastFrameTime > 200) {
			Log.debug("MapRenderer3D.onDrawFrame: Last frame time "
					+ lastFrameTime + "ms");
		}

		// Runs after drawing so read-back sees the full frame.
		notifyCaptureListeners(gl);

		// Gives the culling workers a chance to run between frames.
		Thread.yield();

	}

	/**
	 * Rebuilds matrices and resets touch handling, replaces any culling worker that is no longer
	 * alive with a new instance rather than reusing it, enables all three and schedules immediate
	 * culling of every layer.
	 */
	@Override
	public void onStartMapping() {
		updateCameraMatrices();
		touchHandler.reset();
		touchHandler.onStartMapping();
		// Workers are checked one by one, so only those that ended are recreated.
		if (!vectorLayerUpdater.isAlive()) {
			vectorLayerUpdater = new CullingThread(this, components);
		}
		if (!rasterLayerUpdater.isAlive()) {
			rasterLayerUpdater = new RasterCullTask(this, components);
		}
		if (!billBoardUpdater.isAlive()) {
			billBoardUpdater = new BillBoardCullTask(this, components);
		}
		vectorLayerUpdater.activate();
		rasterLayerUpdater.enable();
		billBoardUpdater.enable();
		refreshAllLayers();
		requestRenderView();
	}

	/**
	 * Stops and disposes the billboard, raster and vector workers in that order; onStartMapping
	 * creates new ones for any that are no longer alive.
	 */
	@Override
	public void onStopMapping() {
		billBoardUpdater.stop();
		rasterLayerUpdater.stop();
		vectorLayerUpdater.requestQuit();
		billBoardUpdater.dispose();
		rasterLayerUpdater.dispose();
		vectorLayerUpdater.dispose();
		touchHandler.onStopMapping();
	}

	/**
	 * Records the new size, sets a pixel-space ortho matrix with its origin at the bottom-left,
	 * recomputes the zoom-0 distance and reapplies zoom so the camera distance matches, discards a
	 * pending click and any kinetic motion, and schedules culling of every layer. E.g. 1080 by
	 * 1920 gives an aspect ratio of 0.5625.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		viewWidth = w;
		viewHeight = h;
		aspectRatio = viewWidth / viewHeight;

		// Used by drawLabelMarker, so label coordinates are window pixels with Y upward.
		Matrix.orthoM(orthoMatrix, 0, w, 0, h, 0.1f, 10.0f);

		gl.glViewport(0, 0, w, h);

		computeBestZoom0Distance();

		// Has to follow computeBestZoom0Distance, since updateZoom scales the camera distance by
		// it and leaves the camera unmoved while it is 0.
		updateZoom(zoom);
		clickPending = false;

		// A running fling would keep using speeds measured before the resize, so both kinds of
		// motion are cleared here.
		kineticPanningActive = false;
		kineticPanningSpeed = 0;
		kineticRotationActive = false;
		kineticRotationSpeed = 0;
		updateCameraMatrices();

		matricesDirty = true;

		MapListener mapListener = options.getMapListener();
		if (mapListener != null) {
			mapListener.onSurfaceChanged(gl, w, h);
		}

		vectorLayerUpdater.activate();
		rasterLayerUpdater.enable();
		billBoardUpdater.enable();

		frameStartTime = System.currentTimeMillis();

		refreshAllLayers();
	}

	/**
	 * Runs with a new GL context, so all GL object IDs held here are abandoned: layer renderers
	 * are dropped without release, the label texture ID returns to 0, label state is marked for a
	 * full rebuild, and the background renderer is recreated with the stored bitmaps.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		applyDefaultGlState(gl);
		components.textureMemoryCache.onSurfaceCreated(gl);
		textureInfoCache.onSurfaceCreated(gl);
		// Cleared without release because the textures and buffers they held belonged to the
		// previous context.
		layerRenderers.clear();

		backgroundRenderer = new BackgroundRenderer(this, renderSurface,
				options);
		backgroundRenderer.setSkyBitmap(skyBitmap);
		backgroundRenderer.setBackgroundPlaneBitmap(backgroundPlaneBitmap);
		backgroundRenderer.setBackgroundImageBitmap(backgroundImageBitmap);

		fallbackLogo = new DefaultMarker();
		logoRenderer = new BitmapOverlay();
		fpsRenderer = new BitmapOverlay();
		labelTextureId = 0;
		activeLabel = null;
		labelScreenPos = null;
		labelPositionDirty = true;
		labelTextureInfo = null;
		markerLabelAlpha = 1.0f;
		labelBitmapDirty = true;
		pendingTextureCount = 0;

		MapListener mapListener = options.getMapListener();
		if (mapListener != null) {
			mapListener.onSurfaceCreated(gl, config);
		}

		// Raises the priority of the GL thread this callback runs on.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	}

	/**
	 * Returns false while not mapping. When the selected element's label is on screen, the label
	 * gets the event first, and if it consumes it no map gesture is produced; otherwise the touch
	 * handler receives it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isMapping()) {
			return false;
		}

		// Reads the volatile selection once so the checks and the label lookup use the same
		// element.
		VectorElement selectedElement = selectedVectorElement;
		if (selectedElement != null && labelScreenPos != null) {
			Label label = selectedElement.getLabel();
			if (label != null) {
				if (label.onTouchEvent(event)) {
					// request rendering but do not generate event
					requestRenderView();
					return true;
				}
			}
		}
		// always render
		requestRenderView();
		return touchHandler.onTouchEvent(event);
	}

	/**
	 * Coalesces requests: once a frame is pending, further calls return at once until onDrawFrame
	 * clears the flag.
	 */
	@Override
	public void requestRenderView() {
		if (renderRequested) {
			return;
		}

		GLSurfaceView view = getView();
		if (view != null) {
			renderRequested = true;
			// handler could be null at exit
			if (view.getHandler() != null) {
				view.requestRender();
			}
		}
	}

	/**
	 * Clearing the field first makes a non-null getScreenCapture mean a capture taken after this
	 * call.
	 */
	@Override
	public void requestScreenCapture() {
		screenCapture = null;
		captureRequested = true;
		requestRenderView();
	}

	@Override
	public void rotate(float deltaRotation, int duration) {
		setRotation(rotation + deltaRotation, duration);
	}

	/**
	 * Accepts an element only when its layer is visible and inside its zoom range; otherwise the
	 * selection is cleared. The label anchor is recomputed with no click point and both label
	 * flags are set so the next frame rebuilds it.
	 */
	@Override
	public void selectVectorElement(VectorElement element) {
		boolean selected = false;
		if (element != null) {
			Layer layer = element.getLayer();
			// check if layer suitable for show
			if (layer != null && layer.isVisible() && layer.isInVisibleZoomRange(zoom)) {
				selectedVectorElement = element;
				selected = true;
				labelPositionDirty = true;
				labelBitmapDirty = true;
				// A null click point leaves the anchor choice to the element.
				internalClickPos = element.calculateInternalClickPos(null);
				requestRenderView();
			}
		}

		if (!selected) {
			deselectVectorElement();
		}
	}

	@Override
	public void setBackgroundImageBitmap(Bitmap backgroundImageBitmap) {
		this.backgroundImageBitmap = backgroundImageBitmap;
		if (backgroundRenderer != null) {
			backgroundRenderer.setBackgroundImageBitmap(backgroundImageBitmap);
		}
		requestRenderView();
	}

	@Override
	public void setBackgroundPlaneBitmap(Bitmap backgroundPlaneBitmap) {
		this.backgroundPlaneBitmap = backgroundPlaneBitmap;
		if (backgroundRenderer != null) {
			backgroundRenderer
					.setBackgroundPlaneBitmap(backgroundPlaneBitmap);
		}
		requestRenderView();
	}

	/**
	 * Stops kinetic motion, then either queues an animation on channel 0 when forceDirect is set
	 * or channel 1 otherwise, or cancels both focus channels and moves at once. Channels used in
	 * this class are 0 and 1 for focus, 2 rotation, 3 zoom and 4 tilt.
	 */
	@Override
	public void setFocusPoint(double focusX, double focusY, double focusZ,
			final int durationMs, boolean forceDirect) {
		stopKineticPanning();
		stopKineticRotation();
		// A zero or negative duration takes the immediate path.
		if (durationMs > 0) {
			cameraAnimator
					.addAnimation(forceDirect ? 0 : 1, durationMs, new Point3D(
							focusX, focusY, focusZ));
		} else {
			cameraAnimator.cancelAnimations(0);
			cameraAnimator.cancelAnimations(1);
			updateFocusPoint(focusX, focusY, focusZ, forceDirect);
		}
	}

	/**
	 * Calls have to be paired on one thread: ReentrantLock keeps a hold count per owner, and an
	 * unlock from a thread that does not hold it throws IllegalMonitorStateException.
	 */
	@Override
	public void setGeneralLock(boolean locked) {
		if (locked) {
			stateLock.lock();
		} else {
			stateLock.unlock();
		}
	}

	/**
	 * Takes a camera pose from gesture handling and derives fling speeds from how far each call
	 * moved. Each call decays the stored speed and replaces it when the new move is faster, so the
	 * fastest recent move sets the fling; rotation, tilt and zoom are then recomputed from the
	 * pose as requested.
	 */
	@Override
	public void setLookAtParams(double camPosX, double camPosY,
			double camPosZ, double focusPosX, double focusPosY,
			double focusPosZ, double upVectorX, double upVectorY,
			double upVectorZ, boolean updateRotation, boolean updateTilt,
			boolean updateZoom) {
		cameraAnimator.cancelAnimations(0);
		cameraAnimator.cancelAnimations(1);
		if (updateRotation) {
			cameraAnimator.cancelAnimations(2);
		}
		if (updateTilt) {
			cameraAnimator.cancelAnimations(4);
		}
		if (updateZoom) {
			cameraAnimator.cancelAnimations(3);
		}

		// update: normalization for multiple world
		Point3D newFocusPoint = renderSurface.normalizePoint(new Point3D(focusPosX, focusPosY, focusPosZ));

		stateLock.lock();
		try {
			float panDistance = (float) renderProjection.getDistance(
					focusPoint,
					newFocusPoint);

			// Panning speed is 0.9 of the smaller of the move and 1000000 minus it. Fling survives
			// only above the square root of 3e8, about 17320, divided by 2 to the power of zoom,
			// e.g. about 16.9 at zoom 10.
			float newPanningSpeed = 0.9f * Math.min(panDistance, 1000000 - panDistance);
			// Decaying by 0.8 per call lets older moves fade out.
			kineticPanningSpeed *= 0.8f;
			if (newPanningSpeed > kineticPanningSpeed) {
				kineticPanningSpeed = newPanningSpeed;
				panFromPos = focusPoint;
				panToPos = newFocusPoint;
			}

			// switch off kinetic if speed below threshold
			if (kineticPanningSpeed * kineticPanningSpeed < 3e8f / (zoomScale * zoomScale)) {
				stopKineticPanning();
			}

			cameraPos = new Point3D(camPosX, camPosY, camPosZ);
			focusPoint = new Point3D(newFocusPoint);
			upVector = new Vector3D(upVectorX, upVectorY, upVectorZ).getNormalized();

			// calc rotation that was done by HUD
			float oldRotation = rotation;
			// Rotation before and after this call gives the turn made by the gesture.
			updateCameraAngles(updateRotation, updateTilt, updateZoom);
			// Wraps the turn into the range -180 to 180, e.g. from 350 to 10 gives -340, then 20.
			float newRotation = rotation % 360 - oldRotation % 360;
			if (newRotation > 180) {
				newRotation -= 360;
			} else if (newRotation < -180) {
				newRotation += 360;
			}

			// Rotation fling is 0.7 of the turn, and is stopped below 3 degrees per frame.
			float newRotationSpeed = 0.7f * newRotation;
			kineticRotationSpeed *= 0.8f;
			if (Math.abs(newRotationSpeed) > Math.abs(kineticRotationSpeed)) {
				kineticRotationSpeed = newRotationSpeed;
			}

			// switch off kinetic if speed below threshold
			if (kineticRotationSpeed * kineticRotationSpeed < 9) {
				stopKineticRotation();
			}

			// Applied after the pose and angles are stored, so a gesture cannot drag the focus
			// outside the map bounds.
			clampFocusToBounds();
			matricesDirty = true;
			frustumChanged();
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Swaps the render projection while keeping the view. Mapping is stopped if running, the
	 * selection and motion are cleared, camera and focus go through map positions of the old
	 * projection into the new one, renderers are flagged for release on the GL thread, layers get
	 * the new projection, the selection is restored through selectVectorElement and mapping
	 * restarts.
	 */
	@Override
	public void setRenderSurface(RenderStrategy mapSurface) {
		boolean mapping = isMapping();
		if (mapping) {
			onStopMapping();
		}

		VectorElement selectedElement = getSelectedVectorElement();
		deselectVectorElement();
		stopKineticPanning();
		stopKineticRotation();
		// Completes queued animations first, since their targets are in the old render-space
		// coordinates.
		cameraAnimator.finishAnimations();

		stateLock.lock();
		try {
			// Map positions do not depend on the render projection, so they survive the swap.
			MapPos oldFocusPos = renderProjection.unproject(focusPoint);
			MapPos oldCameraPos = renderProjection.unproject(cameraPos);
			float zoom = getZoom();
			float tilt = getTilt();
			float rotation = getRotation();

			renderSurface = mapSurface;
			renderProjection = renderSurface.getRenderProjection();
			// Renderers were built for the old projection; the GL thread releases and recreates
			// them at its next syncLayerRenderers.
			layerRenderersReset = true;

			backgroundRenderer = new BackgroundRenderer(this, mapSurface, options);
			backgroundRenderer.setSkyBitmap(skyBitmap);
			backgroundRenderer.setBackgroundPlaneBitmap(backgroundPlaneBitmap);
			backgroundRenderer.setBackgroundImageBitmap(backgroundImageBitmap);

			this.focusPoint = renderProjection.project(oldFocusPos);
			this.cameraPos = renderProjection.project(oldCameraPos);
			// With keepCamera true the camera is rebuilt from rotation and tilt; the zoom, tilt
			// and rotation calls below reapply the constraints to the carried values.
			updateFocusPoint(focusPoint.x, focusPoint.y, focusPoint.z, true);
			updateZoom(zoom);
			updateTilt(tilt);
			updateRotation(rotation);

			updateCameraMatrices();
		} finally {
			stateLock.unlock();
		}

		// Runs outside stateLock after the new projection is in place.
		for (Layer layer : layers.getAllLayers()) {
			layer.setRenderProjection(renderProjection);
		}

		// May clear the selection if its layer is now hidden or outside its zoom range.
		selectVectorElement(selectedElement);

		if (mapping) {
			onStartMapping();
		}
	}

	/**
	 * A positive duration queues an animation on channel 2; otherwise it cancels that channel and
	 * applies at once.
	 */
	@Override
	public void setRotation(float rotation, int durationMs) {
		stopKineticPanning();
		stopKineticRotation();
		if (durationMs > 0) {
			cameraAnimator.addAnimation(2, durationMs, rotation);
		} else {
			cameraAnimator.cancelAnimations(2);
			updateRotation(rotation);
		}
	}

	@Override
	public void setSkyBitmap(Bitmap skyBitmap) {
		this.skyBitmap = skyBitmap;
		if (backgroundRenderer != null) {
			backgroundRenderer.setSkyBitmap(skyBitmap);
		}
		requestRenderView();
	}

	@Override
	public void setTilt(float tilt, int durationMs) {
		stopKineticPanning();
		stopKineticRotation();
		if (durationMs > 0) {
			cameraAnimator.addAnimation(4, durationMs, tilt);
		} else {
			cameraAnimator.cancelAnimations(4);
			updateTilt(tilt);
		}
	}

	@Override
	public void setView(GLSurfaceView glView) {
		this.glView = glView;
	}

	/**
	 * The argument is not stored; this forces matrices and culling to be rebuilt, which re-reads
	 * the draw distance from options in getFarPlane.
	 */
	@Override
	public void setViewDistance(float distance) {
		matricesDirty = true;
		frustumChanged();
	}

	@Override
	public void setZoom(float zoom, int durationMs) {
		stopKineticPanning();
		stopKineticRotation();
		if (durationMs > 0) {
			cameraAnimator.addAnimation(3, durationMs, zoom);
		} else {
			cameraAnimator.cancelAnimations(3);
			updateZoom(zoom);
		}
	}

	@Override
	public void startKineticPanning() {
		kineticPanningActive = true;
		requestRenderView();
	}

	@Override
	public void startKineticRotation() {
		kineticRotationActive = true;
		requestRenderView();
	}

	/**
	 * The volatile flag is cleared at once, while the speed is written under stateLock like the
	 * code that reads it.
	 */
	@Override
	public void stopKineticPanning() {
		kineticPanningActive = false;
		stateLock.lock();
		try {
			kineticPanningSpeed = 0;
		} finally {
			stateLock.unlock();
		}
	}

	@Override
	public void stopKineticRotation() {
		kineticRotationActive = false;
		stateLock.lock();
		try {
			kineticRotationSpeed = 0;
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Current tilt is 90 minus pitchFromNadir, so the delta is applied in tilt terms.
	 */
	@Override
	public void tilt(float deltaTilt, int durationMs) {
		setTilt(90 - pitchFromNadir + deltaTilt, durationMs);
	}

	/**
	 * Moves focus and camera by the projection's translation from the old focus to the new one.
	 * With keepCamera the camera is rebuilt from rotation and tilt at the new focus; otherwise the
	 * up vector is carried by the same transform. The focus is then clamped to the map bounds.
	 */
	@Override
	public void updateFocusPoint(double focusX, double focusY, double focusZ,
			boolean keepCamera) {
		stateLock.lock();
		try {
			Point3D newFocusPoint = new Point3D(focusX, focusY, focusZ);
			double[] moveMatrix = renderProjection.getTranslateMatrix(
					focusPoint, newFocusPoint, 1);
			focusPoint = GeomUtils.transform(focusPoint, moveMatrix);
			cameraPos = GeomUtils.transform(cameraPos, moveMatrix);
			// This path keeps whatever orientation the transform produces instead of recomputing
			// it.
			if (!keepCamera) {
				upVector = GeomUtils.transform(upVector, moveMatrix);
			} else {
				updateCameraPosition();
			}
			clampFocusToBounds();

			matricesDirty = true;
			frustumChanged();
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Stores rotation in degrees within 0 to 360 and rebuilds the camera around the unchanged
	 * focus.
	 */
	@Override
	public void updateRotation(float rotation) {
		// Java's % keeps the sign, so 360 is added before a second %; e.g. -30 gives 330 and 725
		// gives 5.
		float normRotation = (rotation % 360 + 360) % 360;
		stateLock.lock();
		try {
			this.rotation = normRotation;

			updateCameraPosition();

			matricesDirty = true;
			frustumChanged();
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Clamps tilt into the constraint range and stores it as pitch from nadir, e.g. tilt 60 gives
	 * pitch 30.
	 */
	@Override
	public void updateTilt(float tilt) {
		Range tiltRange = constraints.getTiltRange();
		tilt = Utils.toRange(tilt, tiltRange.min, tiltRange.max);

		stateLock.lock();
		try {
			this.pitchFromNadir = 90 - tilt;

			updateCameraPosition();

			matricesDirty = true;
			frustumChanged();
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Clamps zoom into the constraint range and, once bestZoom0Distance is known, slides the
	 * camera along its current direction from the focus to the matching distance. Before
	 * onSurfaceChanged the zoom value is stored but the camera stays put.
	 */
	@Override
	public void updateZoom(float zoom) {
		Range zoomRange = constraints.getZoomRange();
		zoom = Utils.toRange(zoom, zoomRange.min, zoomRange.max);
		stateLock.lock();
		try {
			this.zoom = zoom;
			this.zoomScale = (float) Math.pow(2, this.zoom);

			// set new camera position
			if (bestZoom0Distance > 0) {
				Point3D focusPos = focusPoint;
				Vector3D camVect = new Vector3D(focusPoint, cameraPos);

				// E.g. 1000 at zoom 2 gives 250; the camera vector is scaled by 250 over its
				// current length.
				double newDistance = bestZoom0Distance / Math.pow(2, zoom);
				double scale = newDistance / camVect.getLength();

				cameraPos = new Point3D(focusPos.x + camVect.x * scale,
						focusPos.y + camVect.y * scale, focusPos.z + camVect.z
								* scale);

				matricesDirty = true;
				frustumChanged();
			}
		} finally {
			stateLock.unlock();
		}
	}

	@Override
	public void zoom(float deltaZoom, int durationMs) {
		setZoom(zoom + deltaZoom, durationMs);
	}

	/**
	 * Builds the look-at modelview in double precision, a float copy for GL, and a rotation-only
	 * copy. Near and far planes come from the render surface, and the frustum is symmetric with
	 * half height equal to near times HALF_FOV_TAN_Y. cameraState is then rebuilt from all of
	 * these.
	 */
	private void updateCameraMatrices() {
		Matrix.setLookAtM(modelViewMatrix, cameraPos.x, cameraPos.y,
				cameraPos.z, focusPoint.x, focusPoint.y, focusPoint.z,
				upVector.x, upVector.y, upVector.z);
		Matrix.doubleToFloatM(modelViewFloatMatrix, 0, modelViewMatrix, 0);

		Matrix.copyM(viewRotationMatrix, 0, modelViewFloatMatrix, 0);

		// Elements 12 to 14 hold the translation in the column-major layout, so zeroing them
		// leaves only the view rotation.
		viewRotationMatrix[12] = 0;
		viewRotationMatrix[13] = 0;
		viewRotationMatrix[14] = 0;

		nearPlane = getNearPlane();
		farPlane = getFarPlane();

		// Width follows aspect ratio; e.g. aspect 0.5 gives left and right of minus and plus half
		// the half height.
		double halfHeight = nearPlane * Const.HALF_FOV_TAN_Y;
		double left = -halfHeight * aspectRatio;
		double right = halfHeight * aspectRatio;
		double bottom = -halfHeight;
		double top = halfHeight;

		Matrix.frustumReinitializeM(projectionMatrix, left, right, bottom, top,
				nearPlane, farPlane);

		cameraState = new CameraState(cameraPos, focusPoint, upVector,
				modelViewMatrix, projectionMatrix, rotation, pitchFromNadir,
				zoom, nearPlane, farPlane);
	}

	/**
	 * The billboard worker's liveness stands for the whole mapping state.
	 */
	public boolean isMapping() {
		return billBoardUpdater.isAlive();
	}

	private void updateCameraAnimation() {
		cameraAnimator.updateAnimations();
	}

	/**
	 * Picks a renderer by the layer's type, passing the shared texture caches where needed.
	 * Unknown types yield null, so such layers are never drawn and this lookup and its debug log
	 * repeat every frame.
	 */
	protected LayerRenderer createLayerRenderer(Layer layer) {
		if (layer instanceof RasterLayer) {
			return new RasterRenderer((RasterLayer) layer, renderProjection,
					textureMemoryCache, options);
		} else if (layer instanceof GeometryLayer) {
			return new GeometryRenderer((GeometryLayer) layer, renderProjection,
					textureInfoCache);
		} else if (layer instanceof MarkerLayer) {
			return new MarkerRenderer((MarkerLayer) layer, renderProjection,
					textureInfoCache);
		} else if (layer instanceof TextLayer) {
			return new TextLayerRenderer((TextLayer) layer, renderProjection);
		} else if (layer instanceof Polygon3DLayer) {
			return new PolygonRenderer((Polygon3DLayer) layer, renderProjection);
		} else if (layer instanceof NMLModelLayer) {
			return new NMLModelRenderer((NMLModelLayer) layer, renderProjection);
		} else {
			Log.debug("MapRenderer3D: unknown layer type "
					+ layer.getClass().getCanonicalName());
			return null;
		}
	}

	private void computeBestZoom0Distance() {
		stateLock.lock();
		try {
			bestZoom0Distance = renderSurface.getPixelSize(viewWidth,
					viewHeight, options.getTileSize());
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Each frame moves focus, camera and up vector along the stored pan by the current speed, then
	 * decays it by 0.9. frustumChanged requests another frame, which keeps the fling going until
	 * the speed drops below 3000 divided by 2 to the power of zoom.
	 */
	protected void updateKineticPanning() {
		if (options.isKineticPanning() && kineticPanningActive) {
			stateLock.lock();
			try {
				// At zoom 0, a speed of 20000 survives 0.9^18 (about 3002) and stops after 19
				// moves.
				if (kineticPanningSpeed * kineticPanningSpeed < 9000000f
						/ (zoomScale * zoomScale)) {
					stopKineticPanning();
				} else {
					float panDistance = (float) renderProjection.getDistance(
							panFromPos, panToPos);

					// Speed over the recorded move length gives the fraction of that move to apply
					// this frame.
					double progress = kineticPanningSpeed / panDistance;
					double[] panMatrix = renderProjection.getTranslateMatrix(
							panFromPos, panToPos, progress);

					focusPoint = GeomUtils.transform(focusPoint, panMatrix);
					cameraPos = GeomUtils.transform(cameraPos, panMatrix);
					upVector = GeomUtils.transform(upVector, panMatrix);
					clampFocusToBounds();

					matricesDirty = true;
					frustumChanged();

					// Decays only after a move has been made, so the first fling frame uses the
					// full speed.
					kineticPanningSpeed *= 0.9f;
				}
			} finally {
				stateLock.unlock();
			}
		}
	}

	/**
	 * Each frame adds the speed in degrees to rotation and decays it by 0.85, stopping below 0.5
	 * degrees per frame; e.g. 10 becomes 8.5, then 7.225.
	 */
	protected void updateKineticRotation() {
		if (options.isKineticRotation() && kineticRotationActive) {
			stateLock.lock();
			try {
				if (kineticRotationSpeed * kineticRotationSpeed < 0.25f) {
					stopKineticRotation();
				} else {
					// Without rotation allowed the speed still decays, so the fling ends without
					// turning the map.
					if (constraints.isRotatable()) {
						updateRotation(rotation + kineticRotationSpeed);
					}

					kineticRotationSpeed *= 0.85f;
				}
			} finally {
				stateLock.unlock();
			}
		}
	}

	/**
	 * Derives rotation, pitch and zoom from the current camera, focus and up vectors, computing
	 * all three from the state on entry and storing only those requested.
	 */
	private void updateCameraAngles(boolean updateRotation, boolean updateTilt,
			boolean updateZoom) {
		stateLock.lock();
		try {
			Vector3D camVect = new Vector3D(cameraPos, focusPoint);
			float newRotation = rotation;
			if (updateRotation) {
				// local frame at camera position
				double[] frameMatrix = renderProjection
						.getLocalFrameMatrix(cameraPos);
				Vector3D east = new Vector3D(frameMatrix[0], frameMatrix[1],
						frameMatrix[2]);
				Vector3D north = new Vector3D(frameMatrix[4], frameMatrix[5],
						frameMatrix[6]);

				// A degenerate local frame keeps the old rotation.
				if (east.getLength() * north.getLength() > 0.9999
						&& east.getLength() * north.getLength() < 1.0001) {
					double northSin = Vector3D.dotProduct(north, upVector);
					double eastCos = Vector3D.dotProduct(east, upVector);
					// Converts radians to degrees; an up vector along north gives atan2(1, 0) = 90
					// and so rotation 0, while one along east gives -90, then 270.
					newRotation = (float) Math.atan2(northSin, eastCos)
							* 57.29578f - 90;
					if (newRotation < 0) {
						newRotation += 360;
					}
				}
			}

			float newPitchFromNadir = pitchFromNadir;
			if (updateTilt) {
				// up vector of the local frame at focus point
				double[] frameMatrix = renderProjection
						.getLocalFrameMatrix(focusPoint);
				Vector3D up3 = new Vector3D(frameMatrix[8], frameMatrix[9],
						frameMatrix[10]);

				if (up3.getLength() > 0.999999 && up3.getLength() < 1.000001) {
					double eastSin = -(Vector3D.dotProduct(up3, camVect) / camVect
							.getLength());
					double eastCos = Vector3D.dotProduct(up3, upVector);
					float camAngle = (float) Math.atan2(eastSin, eastCos)
							* 57.29578f;
					// E.g. a camera straight above the focus gives an eastSin of 1 and an eastCos
					// of 0, so camAngle 90 and pitch 0; results below 0 are clamped to 0.
					newPitchFromNadir = Math.max(90 - camAngle, 0);
				}
			}

			float newZoom = zoom;
			float newZoomScale = zoomScale;
			if (updateZoom) {
				// Uses the ratio of the camera distance to bestZoom0Distance, with results below 0
				// clamped to 0.
				newZoom = (float) Math.log(camVect.getLength()
						/ bestZoom0Distance)
						/ Const.LOG_E_05;
				newZoom = Math.max(newZoom, 0);
				newZoomScale = (float) Math.pow(2, newZoom);
			}

			if (updateRotation) {
				rotation = newRotation;
			}
			if (updateTilt) {
				pitchFromNadir = newPitchFromNadir;
			}
			if (updateZoom) {
				zoom = newZoom;
				zoomScale = newZoomScale;
			}
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Wraps the focus through the render surface and, when map bounds are set, clamps its
	 * base-projection position into them, e.g. x 15 with bounds -10 to 10 becomes 10. A changed
	 * focus moves the camera and up vector by the same translation, keeping the view's orientation
	 * to the focus.
	 */
	private void clampFocusToBounds() {
		Bounds bounds = null;

		Point3D normalizedFocusPoint = renderSurface.wrapPoint(focusPoint);

		bounds = constraints.getMapBounds();
		Projection baseProjection = layers.getBaseProjection();
		// When bounds are set, the clamped point replaces the wrapped one.
		if (bounds != null) {
			MapPos mapFocusPos = baseProjection
					.fromInternal(renderProjection
							.unproject(focusPoint));
			MapPos normalizedMapFocusPos = baseProjection
					.toInternal(Utils.toRange(
							mapFocusPos.x, bounds.left,
							bounds.right), Utils.toRange(
							mapFocusPos.y, bounds.bottom,
							bounds.top));

			normalizedFocusPoint = renderProjection
					.project(normalizedMapFocusPos);
		}

		// No transform is applied when the focus is already in place.
		if (!normalizedFocusPoint.equals(focusPoint)) {
			double[] translateMatrix = renderProjection.getTranslateMatrix(
					focusPoint, normalizedFocusPoint, 1);
			focusPoint = GeomUtils
					.transform(focusPoint, translateMatrix);
			cameraPos = GeomUtils.transform(cameraPos,
					translateMatrix);
			upVector = GeomUtils.transform(upVector,
					translateMatrix);
		}
	}

	/**
	 * Places the camera from focus, rotation and pitch while keeping its current distance. The
	 * local frame at the focus is rotated about its up axis by rotation, then about the rotated
	 * east axis by pitch; the camera sits along the resulting up axis and the rotated north
	 * becomes the up vector, so pitch 0 puts the camera straight above the focus.
	 */
	private void updateCameraPosition() {
		stateLock.lock();
		try {
			double distance = new Vector3D(cameraPos, focusPoint).getLength();

			// get local orientation coordinates
			double[] frameMatrix = renderProjection
					.getLocalFrameMatrix(focusPoint);
			Vector3D east = new Vector3D(frameMatrix[0], frameMatrix[1],
					frameMatrix[2]);
			Vector3D north = new Vector3D(frameMatrix[4], frameMatrix[5],
					frameMatrix[6]);
			Vector3D up = new Vector3D(frameMatrix[8], frameMatrix[9],
					frameMatrix[10]);
			// The product of the axis lengths near 1 is the test for a usable frame.
			if (east.getLength() * north.getLength() > 0.9999
					&& east.getLength() * north.getLength() < 1.0001) {
				// all fine
			} else {
				// for the poles use some fake vectors
				east = new Vector3D(1, 0, 0);
				north = new Vector3D(0, 1, 0);
			}

			// rotate local coordinates
			double[] rotateMatrix = new double[16];
			// Axes are negated, which sets the direction in which positive angles turn.
			Matrix.setRotationM(rotateMatrix, -up.x, -up.y, -up.z, rotation);
			east = GeomUtils.transform(east, rotateMatrix);
			north = GeomUtils.transform(north, rotateMatrix);
			up = GeomUtils.transform(up, rotateMatrix);

			// tilt local coordinates
			double[] tiltMatrix = new double[16];
			// Tilting about east swings up and north together, so north stays perpendicular to the
			// view direction and serves as the up vector.
			Matrix.setRotationM(tiltMatrix, -east.x, -east.y, -east.z, pitchFromNadir);
			east = GeomUtils.transform(east, tiltMatrix);
			north = GeomUtils.transform(north, tiltMatrix);
			up = GeomUtils.transform(up, tiltMatrix);
			// Copying keeps upVector separate from the working vector.
			upVector = new Vector3D(north);

			// set new camera position
			cameraPos = new Point3D(focusPoint.x + up.x * distance, focusPoint.y
					+ up.y * distance, focusPoint.z + up.z * distance);
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Triangulates the horizon outline as a fan around the average of its points, with every
	 * vertex stored relative to the camera position to match the rotation-only modelview used in
	 * drawOccluders.
	 */
	private void updateOccluderBuffer() {
		Point3D cam = cameraState.cameraPos;
		Point3D[] horizonPoints = renderSurface.getHorizonPoints(cam);

		// With no points the buffer is cleared and drawOccluders skips occlusion.
		if (horizonPoints.length < 1) {
			occluderBuffer = null;
			return;
		}

		double sumX = 0;
		double sumY = 0;
		double sumZ = 0;
		for (Point3D pos : horizonPoints) {
			sumX += pos.x;
			sumY += pos.y;
			sumZ += pos.z;
		}
		// The centre is the plain average of the horizon points.
		MapPos centerPos = new MapPos(sumX / horizonPoints.length, sumY
				/ horizonPoints.length, sumZ / horizonPoints.length);

		FloatVertexBuffer buffer = new FloatVertexBuffer();
		// The modulo joins the last point back to the first, so n points give n triangles, e.g. 4
		// points give 12 vertices and 36 floats.
		for (int i = 0; i < horizonPoints.length; i++) {
			Point3D pos1 = horizonPoints[i];
			Point3D pos2 = horizonPoints[(i + 1) % horizonPoints.length];

			// The order centre, next, current sets the winding that back-face culling judges.
			buffer.add((float) (centerPos.x - cam.x),
					(float) (centerPos.y - cam.y),
					(float) (centerPos.z - cam.z));
			buffer.add((float) (pos2.x - cam.x), (float) (pos2.y - cam.y),
					(float) (pos2.z - cam.z));
			buffer.add((float) (pos1.x - cam.x), (float) (pos1.y - cam.y),
					(float) (pos1.z - cam.z));
		}
		// Builds the float buffer from every added value.
		occluderBuffer = buffer.build(0, buffer.size());
	}

	/**
	 * Stores a window-space anchor, with Y upward, for the element's label, or null when there is
	 * no element, no active style, no TextRenderer for its layer, the anchor faces away from the
	 * camera, or the projected depth falls outside 0 to 1.
	 */
	private void updateLabelPosition(VectorElement element) {
		if (element == null) {
			labelScreenPos = null;
			return;
		}

		if (element.getInternalState().activeStyle == null) {
			// Check that element is visible and has local vector data
			labelScreenPos = null;
			return;
		}

		LayerRenderer elementRenderer = layerRenderers.get(element.getLayer());
		if (!(elementRenderer instanceof TextRenderer)) {
			labelScreenPos = null;
			return;
		}

		Point3D elementPos = ((TextRenderer) elementRenderer)
				.getElementPosition(element, cameraState, internalClickPos);
		if (elementPos != null) {
			// Hide labels if position is on far side of the planet
			Vector3D surfaceNormal = renderProjection.getNormal(elementPos);
			// Positive or zero when the surface normal points away from the camera; e.g. a camera
			// above the point gives a negative product and keeps the label.
			if (surfaceNormal.x * (elementPos.x - cameraState.cameraPos.x)
					+ surfaceNormal.y
					* (elementPos.y - cameraState.cameraPos.y)
					+ surfaceNormal.z
					* (elementPos.z - cameraState.cameraPos.z) >= 0) {
				elementPos = null;
			}
		}

		stateLock.lock();
		try {
			if (elementPos == null) {
				labelScreenPos = null;
				return;
			}

			// Project 3D world to 2D screen space
			int[] viewport = new int[] { 0, 0, (int) viewWidth, (int) viewHeight };
			double[] screenPos = new double[3];

			// Uses the stored modelview and projection, so the result matches the last built
			// matrices.
			Matrix.project(elementPos.x, elementPos.y, elementPos.z,
					modelViewMatrix, 0, projectionMatrix, 0, viewport, 0,
					screenPos, 0);

			// Depth outside 0 to 1 is in front of the near plane or beyond the far plane.
			if (screenPos[2] >= 0 && screenPos[2] < 1.0) {
				labelScreenPos = new MapPos(screenPos[0], screenPos[1]);
			} else {
				labelScreenPos = null;
			}
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Deletes the previous label texture, ID 0 on first use, and builds a new one from the bitmap.
	 */
	protected void uploadLabelTexture(GL10 gl, Bitmap labelBitmap) {
		GLUtils.deleteTexture(gl, labelTextureId);
		labelTextureId = GLUtils.buildTexture(gl, labelBitmap);

		// Clamping to the edge stops the quad's border from sampling the opposite side of the
		// texture.
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
		checkGLError(gl);
	}

	/**
	 * Same frustum as updateCameraMatrices but for any width and height, with near and far
	 * recomputed from the current camera and returned in a new array, so screenToWorld and
	 * worldToScreen can serve viewports other than the view, as fitToBoundingBox does.
	 */
	private float[] createProjectionMatrix(int width, int height) {
		stateLock.lock();
		try {
			float cameraFocusVectorLength = getNearPlane();
			float frustumFarDistance = getFarPlane();
			double halfHeight = Const.HALF_FOV_TAN_Y * cameraFocusVectorLength;
			// The float cast avoids integer division, e.g. 800 by 600 gives 1.333.
			double aspect = (float) width / height;
			double left = -halfHeight * aspect;
			double right = halfHeight * aspect;
			double bottom = -halfHeight;
			double top = halfHeight;

			float[] projectionMatrix = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, -1, 0, 0, 0, 0 };
			Matrix.frustumReinitializeM(projectionMatrix, left, right, bottom,
					top, cameraFocusVectorLength, frustumFarDistance);

			return projectionMatrix;
		} finally {
			stateLock.unlock();
		}
	}

	/**
	 * Takes a top-down screen point and returns the first ray hit on the render surface that lies
	 * in front of the camera and within the far plane, or the first hit without those checks when
	 * haltOnEdge is set, or null when none qualifies.
	 */
	@Override
	public Point3D screenToWorld(double x, double y, int width, int height,
			boolean haltOnEdge) {
		int[] viewport = new int[] { 0, 0, width, height };
		float[] projectionMatrix = createProjectionMatrix(width, height);
		stateLock.lock();
		try {
			double[] modelViewMatrix = new double[16];
			Matrix.setLookAtM(modelViewMatrix, cameraPos.x, cameraPos.y,
					cameraPos.z, focusPoint.x, focusPoint.y, focusPoint.z,
					upVector.x, upVector.y, upVector.z);

			double[] pos0 = new double[3];
			// Unprojecting at window depths 0 and 1 gives the near and far points that define the
			// ray.
			Matrix.unProject(x, height - y, 0, modelViewMatrix, 0,
					projectionMatrix, 0, viewport, pos0, 0);
			double[] pos1 = new double[3];
			Matrix.unProject(x, height - y, 1, modelViewMatrix, 0,
					projectionMatrix, 0, viewport, pos1, 0);
			Point3D worldPos = new Point3D(pos0[0], pos0[1], pos0[2]);
			Vector3D dir = new Vector3D(pos1[0] - pos0[0], pos1[1] - pos0[1],
					pos1[2] - pos0[2]);

			// Each returned distance scales dir from the near point.
			double[] distances = renderSurface.intersectRay(worldPos, dir,
					haltOnEdge);
			for (double distance : distances) {
				// Make sure distance is not negative (it is behind the camera)
				// and that it is not beyond the far plane
				Vector3D camVec = new Vector3D(cameraPos, focusPoint);
				double projectedDistance = Vector3D.dotProduct(
						camVec.getNormalized(), dir);
				// The first qualifying distance wins, so the surface's order of results matters.
				if (haltOnEdge || (distance >= 0 && projectedDistance
						* distance <= farPlane)) {
					return new Point3D(pos0[0] + distance * dir.x, pos0[1]
							+ distance * dir.y, pos0[2] + distance * dir.z);
				}
			}
		} finally {
			stateLock.unlock();
		}
		// Also reached when the surface returns no intersections.
		return null;
	}

	/**
	 * Projects with a fresh look-at and projection for the given size and returns the point
	 * top-down, matching the convention screenToWorld takes; depth is dropped.
	 */
	@Override
	public MapPos worldToScreen(double x, double y, double z, int width, int height) {
		int[] viewport = new int[] { 0, 0, width, height };
		float[] projectionMatrix = createProjectionMatrix(width, height);

		stateLock.lock();
		try {
			double[] modelViewMatrix = new double[16];
			Matrix.setLookAtM(modelViewMatrix, cameraPos.x, cameraPos.y,
					cameraPos.z, focusPoint.x, focusPoint.y, focusPoint.z,
					upVector.x, upVector.y, upVector.z);

			double[] screenPos = new double[3];
			Matrix.project(x, y, z, modelViewMatrix, 0, projectionMatrix, 0,
					viewport, 0, screenPos, 0);
			// Flips Y from GL's bottom-up window coordinates, e.g. 100 in a 600-high view becomes
			// 500.
			screenPos[1] = height - screenPos[1];

			return new MapPos(screenPos[0], screenPos[1]);
		} finally {
			stateLock.unlock();
		}
	}
}
