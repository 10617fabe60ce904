package com.renvinor.renderers;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renvinor.components.CameraState;
import com.renvinor.components.MapPos;
import com.renvinor.components.MapTile;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.geometry.VectorElement;
import com.renvinor.layers.Layer;
import com.renvinor.renderers.strategy.RenderStrategy;
import com.renvinor.ui.MapRenderListener;

import java.util.Collection;

/**
 * Encapsulates the map renderer.
 */
public interface MapRenderer extends GLSurfaceView.Renderer {
	/**
	 * Sets the current rendering surface.
	 *
	 * @param renderSurface the rendering surface
	 */
	void setRenderSurface(RenderStrategy renderSurface);

	/**
	 * Gets the current rendering surface.
	 *
	 * @return the current rendering surface
	 */
	RenderStrategy getRenderSurface();

	/**
	 * returns the GLSurfaceView associated with the renderer.
	 *
	 * @return the GLSurfaceView associated with the renderer
	 */
	GLSurfaceView getView();

	/**
	 * Sets the GLSurfaceView associated with the renderer
	 *
	 * @param glView
	 *            the view to associate with the renderer
	 */
	void setView(GLSurfaceView glView);

	/**
	 * Sets the sky image to be displayed behind map.
	 *
	 * @param backgroundImage
	 *            the new sky image bitmap (null for none)
	 */
	void setSkyBitmap(Bitmap backgroundImage);

	/**
	 * Sets the background plane image to be displayed behind map.
	 *
	 * @param backgroundImage
	 *            the new background plane bitmap (null for none)
	 */
	void setBackgroundPlaneBitmap(Bitmap backgroundImage);

	/**
	 * Sets the background image to be displayed beside the map.
	 *
	 * @param backgroundImage
	 *            the new background image bitmap (null for none)
	 */
	void setBackgroundImageBitmap(Bitmap backgroundImage);

	/**
	 * Simulates pinch-zoom operation
	 *
	 * @param scale
	 *            amount of scale (zoom) to perform on current zoom level
	 */
	void updateZoom(float scale);

	/**
	 * Sets the zoom level.
	 *
	 * @param zoom
	 *            new zoom level
	 * @param timeDelta
	 *            zooming event duration in milliseconds
	 */
	void setZoom(float zoom, int timeDelta);

	/**
	 * Zooms by the given amount.
	 *
	 * @param scale
	 *            amount of zoom to perform on current zoom level
	 * @param timeDelta
	 *            zooming event duration in milliseconds
	 */
	void zoom(float scale, int timeDelta);

	/**
	 * Simulate moving finger on screen.
	 *
	 * @param angle
	 *            angle (rotation) to perform on current angle
	 */
	void updateRotation(float angle);

	/**
	 * Sets the rotation angle.
	 *
	 * @param angle
	 *            new rotation angle
	 * @param timeDelta
	 *            rotation event duration in milliseconds
	 */
	void setRotation(float angle, int timeDelta);

	/**
	 * Rotates by the given angle.
	 *
	 * @param angle
	 *            angle (rotation) to perform on current angle
	 * @param timeDelta
	 *            rotation event duration in milliseconds
	 */
	void rotate(float angle, int timeDelta);

	/**
	 * Tilts the camera by given tilt difference.
	 *
	 * @param angle
	 *            amount of tilting in degrees
	 */
	void updateTilt(float angle);

	/**
	 * Tilts the camera to desired angle.
	 *
	 * @param tilt
	 *            tilt angle in degrees
	 * @param timeDelta
	 *            tilt event duration in milliseconds
	 */
	void setTilt(float tilt, int timeDelta);

	/**
	 * Tilts the camera by given tilt difference.
	 *
	 * @param angle
	 *            amount of tilting in degrees
	 * @param timeDelta
	 *            tilt event duration in milliseconds
	 */
	void tilt(float angle, int timeDelta);

	/**
	 * Sets the camera position, look-at direction and coordinate system.
	 *
	 * @param cameraX
	 *            x axis camera coordinate
	 * @param cameraY
	 *            y axis camera coordinate
	 * @param cameraZ
	 *            z axis camera coordinate
	 * @param lookAtPosX
	 *            x axis camera look-at position coordinate
	 * @param lookAtPosY
	 *            y axis camera look-at position coordinate
	 * @param lookAtPosZ
	 *            z axis camera look-at position coordinate
	 * @param upX
	 *            x axis camera up direction
	 * @param upY
	 *            y axis camera up direction
	 * @param upZ
	 *            z axis camera up direction
	 * @param speedIndependentAnimation
	 *            animate camera ignoring animation speed
	 * @param isLinear
	 *            set animation to be linear
	 * @param initialFlowAffected
	 *            affect by easing
	 */
	void setLookAtParams(double cameraX, double cameraY, double cameraZ, double lookAtPosX, double lookAtPosY, double lookAtPosZ, double upX, double upY, double upZ,
			boolean speedIndependentAnimation, boolean isLinear, boolean initialFlowAffected);

	/**
	 * Handles a click at the given screen point.
	 *
	 * @param x
	 *            horizontal screen coordinate
	 * @param y
	 *            vertical screen coordinate
	 */
	void click(final float x, final float y);

	/**
	 * Handles a long click at the given screen point.
	 *
	 * @param x
	 *            horizontal screen coordinate
	 * @param y
	 *            vertical screen coordinate
	 */
	void longClick(final float x, final float y);

	/**
	 * Captures every frame that is currently drawn.
	 *
	 * @param mapRenderListener
	 *            listener to receive captured rendering data.
	 */
	void captureRendering(MapRenderListener mapRenderListener);

	/**
	 * Handles renderer view touch events.
	 *
	 * @param event
	 *            touch event in Android view format
	 * @return true if event is consumed
	 */
	boolean onTouchEvent(MotionEvent event);

	/**
	 * Sets camera focus point to given coordinates
	 *
	 * @param mapx
	 *            x axis focus point coordinates
	 * @param mapy
	 *            y axis focus point coordinates
	 * @param mapz
	 *            z axis focus point coordinates
	 * @param affectIncline
	 *            reset tilt angle
	 */
	void updateFocusPoint(double mapx, double mapy, double mapz, boolean affectIncline);

	/**
	 * Sets camera focus point to given coordinates with animation for position change.
	 *
	 * @param mapx
	 *            x axis focus point coordinates
	 * @param mapy
	 *            y axis focus point coordinates
	 * @param mapz
	 *            z axis focus point coordinates
	 * @param durationMs
	 *            duration in ms
	 * @param isBestZoomToFitDistance
	 */
	void setFocusPoint(double mapx, double mapy, double mapz, int durationMs, boolean isBestZoomToFitDistance);

	/**
	 * Sets global locking on current functionality
	 *
	 * @param lockUI
	 */
	void setGeneralLock(boolean lockUI);

	/**
	 * Starts kinetic panning.
	 */
	void startKineticPanning();

	/**
	 * Stops kinetic panning.
	 */
	void stopKineticPanning();

	/**
	 * Returns renderers current camera focus point
	 */
	Point3D getFocusPoint();

	/**
	 * Returns renderers camera position
	 */
	Point3D getCameraPos();

	/**
	 * Gets the current up vector for camera
	 *
	 * @return the current up vector for camera
	 */
	Vector3D getUpVector();

	/**
	 * Get the current camera state.
	 *
	 * @return current camera state
	 */
	CameraState getCameraState();

	/**
	 * Sets distance between focus point and camera.
	 *
	 * @param dist
	 *            distance between focus point and camera
	 */
	void setViewDistance(float dist);

	/**
	 * Gets the current zoom.
	 *
	 * @return current zoom
	 */
	float getZoom();

	/**
	 * Translates screen coordinates to world coordinates.
	 *
	 * @param x
	 *            screen x coordinate or touch event
	 * @param y
	 *            screen y coordinate or touch event
	 * @param formBaseMapSurface
	 *            indicates if coordinate is caluculated from base map surface instead of 3D geometry
	 * @return world coordinates for screen location
	 */
	Point3D screenToWorld(double x, double y, boolean formBaseMapSurface);

	/**
	 * Translates screen coordinates to world coordinates.
	 *
	 * @param x
	 *            screen x coordinate or touch event
	 * @param y
	 *            screen y coordinate or touch event
	 * @param screenWidth
	 *            width of screen where x is taken
	 * @param screenHeigth
	 *            height of screen where y is taken
	 * @param formBaseMapSurface
	 *            indicates if coordinate is caluculated from base map surface instead of 3D geometry
	 * @return world coordinates for screen location
	 */
	Point3D screenToWorld(double x, double y, int screenWidth, int screenHeigth, boolean formBaseMapSurface);

	/**
	 * Translates world coordinate to screen.
	 *
	 * @param x
	 *            x axis world coordinate
	 * @param y
	 *            y axis world coordinate
	 * @param z
	 *            z axis world coordinate
	 * @return screen coordinate
	 */
	MapPos worldToScreen(double x, double y, double z);

	/**
	 * Translates world coordinate to screen.
	 *
	 * @param x
	 *            x axis world coordinate
	 * @param y
	 *            y axis world coordinate
	 * @param z
	 *            z axis world coordinate
	 * @param screenWidth
	 *            width of screen
	 * @param screenHeight
	 *            height of screen
	 * @return screen coordinate
	 */
	MapPos worldToScreen(double x, double y, double z, int screenWidth, int screenHeight);

	/**
	 * Calculates tile covering given world coordinate.
	 *
	 * @param x
	 *            x axis world coordinate
	 * @param y
	 *            y axis world coordinate
	 * @param tileZoom
	 *            tile zoom level
	 * @param offset
	 *            offset within the tile
	 * @return the tile x,y index
	 */
	MapTile internalToMapTile(double x, double y, int tileZoom, MutableMapPos offset);

	/**
	 * Calculates world coordinate of given map tile.
	 *
	 * @param tile
	 * @param offset
	 *            offset within the tile
	 * @return the tile coordinates
	 */
	MapPos mapTileToInternal(MapTile tile, MapPos offset);

	/**
	 * Requests renderers next screen draw operation
	 */
	void requestRenderView();

	/**
	 * Notifies the renderer that active Layer object has changed.
	 *
	 * @param layer
	 *            changed layer
	 */
	void layerChanged(Layer layer);

	/**
	 * Notify map renderer that a layers set of visible vector elements should be reloaded.
	 */
	void layerVisibleElementsChanged(Layer layer);

	/**
	 * Fits the given bounding points to screen.
	 *
	 * @param fitPointScreenPixelRect
	 *            rectangle with screen pixels that must be covered by given bounding points
	 */
	void fitToBoundingBox(Point3D screenPos, Collection<Point3D> focusPositions, Rect fitPointScreenPixelRect, int oppositeEdge, int timeDelta, boolean updateLastCameraState,
			boolean initialFlowAffected, boolean lastFlowAffected, int yAutoRotate);

	/**
	 * Notifies the renderer that the view frustum settings have changed.
	 */
	void frustumChanged();

	/**
	 * Returns aspect ratio of camera frustum projection
	 *
	 * @return aspect ration (x/y)
	 */
	float getAspectRatio();

	/**
	 * Returns near plane distance for camera frustum.
	 *
	 * @return near plane distance for camera frustum
	 */
	float getNearPlane();

	/**
	 * Returns far plane distance for camera frustum.
	 *
	 * @return far plane distance for camera frustum
	 */
	float getFarPlane();

	/**
	 * Notifies the renderer that mapping has started.
	 */
	void onStartMapping();

	/**
	 * Returns the current GL frame model view matrix.
	 *
	 * @return current GL frame model view matrix
	 */
	double[] getModelviewMatrix();

	/**
	 * Returns the current GL frame projection X model view matrix.
	 *
	 * @return current GL frame projection X model view matrix
	 */
	double[] getModelviewProjectionMatrix();

	/**
	 * Returns the current projection matrix.
	 *
	 * @return the current projection matrix
	 */
	float[] getProjectionMatrix();

	/**
	 * Pairs with setTilt and tilt, which take the tilt angle in degrees.
	 */
	float getTilt();

	/**
	 * Pairs with setRotation, rotate and updateRotation.
	 */
	float getRotation();

	float getBestZoom0Distance();

	void deselectVectorElement();

	VectorElement getSelectedVectorElement();

	/**
	 * StereoMapRenderer copies the selected element into activeElement once at the start of each
	 * stereo frame. A selection changed mid-frame therefore shows from the next frame.
	 */
	void selectVectorElement(VectorElement element);

	/**
	 * Returns current screen capture saved by 'requestScreenCapture() method.
	 * @return null if screen capture is not ready.
	 */
	@Deprecated
	Bitmap getScreenCapture();

	/**
	 * Takes current drawing screenshot of OpenGL frambuffer.
	 */
	@Deprecated
	void requestScreenCapture();

	/**
	 * Stops kinetic rotation.
	 */
	void stopKineticRotation();

	/**
	 * Starts kinetic rotation.
	 */
	void startKineticRotation();

	/**
	 * Notifies the renderer that mapping has stopped.
	 */
	void onStopMapping();
}
