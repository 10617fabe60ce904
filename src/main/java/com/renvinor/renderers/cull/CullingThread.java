/*
 * Runs visibility culling for vector layers on a low-priority background thread that the
 * constructor starts. Once activate has been called, callers schedule layers with a delay, and
 * repeated requests for one layer merge into a single entry with the earliest due time. The loop
 * collects due layers, copies the camera from the renderer under its general lock and cancels the
 * layers' queued pool tasks. Each visible layer then computes its visible elements for the area
 * where the view frustum meets the render surface. Scheduling, activation and quitting all use
 * this object's monitor, and the loop sleeps on it until the next due time or a notify.
 */
package com.renvinor.renderers.cull;

import com.renvinor.components.CameraState;
import com.renvinor.components.Components;
import com.renvinor.components.CullState;
import com.renvinor.components.Envelope;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.renderers.rendersurfaces.RenderSurface;
import com.renvinor.tasks.CancelableThreadPool;
import com.renvinor.utils.Const;
import com.renvinor.vectorlayers.VectorLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CullingThread extends Thread {
	/**
	 * Until activate sets this, scheduleCulling ignores requests.
	 */
	private volatile boolean accepting;
	private volatile boolean quitting;

	private float aspectRatio;
	private CameraState cameraState;
	private RenderSurface renderSurface;
	/**
	 * Reused on every call: index 0 holds the near-plane offset from the camera and index 1 the
	 * far-plane offset.
	 */
	private MutableVector3D[] depthOffsets = new MutableVector3D[] { new MutableVector3D(), new MutableVector3D() };
	private MutableVector3D[] verticalOffsets = new MutableVector3D[] { new MutableVector3D(), new MutableVector3D() };
	private MutableVector3D[] horizontalOffsets = new MutableVector3D[] { new MutableVector3D(), new MutableVector3D() };

	/**
	 * Cache of the last frustum intersection points and the envelope built from them, reset when
	 * the render surface changes.
	 */
	private List<Point3D> lastFrustumPoints = new ArrayList<Point3D>();
	private Envelope lastEnvelope = new Envelope(0, 0, 0, 0);

	private MapRenderer renderer;
	private CancelableThreadPool taskPool;

	private static class PendingLayer {
		final VectorLayer<?> layer;
		long dueTime;

		PendingLayer(VectorLayer<?> layer, long dueTime) {
			this.layer = layer;
			this.dueTime = dueTime;
		}
	}

	private List<PendingLayer> pendingLayers = new LinkedList<PendingLayer>();

	public void activate() {
		synchronized (this) {
			accepting = true;
			notify();
		}
	}

	/**
	 * A layer that is already pending keeps one entry whose due time can only move earlier. notify
	 * wakes the loop so it recomputes how long to sleep.
	 */
	public void scheduleCulling(VectorLayer<?> layer, int delay) {
		long dueTime = System.currentTimeMillis() + delay;

		synchronized (this) {
			if (!accepting) {
				return;
			}

			for (PendingLayer pendingLayer : pendingLayers) {
				if (pendingLayer.layer == layer) {
					pendingLayer.dueTime = Math.min(pendingLayer.dueTime, dueTime);
					notify();
					return;
				}
			}

			pendingLayers.add(new PendingLayer(layer, dueTime));
			notify();
		}
	}

	private void cullLayers(List<VectorLayer<?>> layers) {
		Envelope frustumEnvelope = computeFrustumEnvelope();
		CullState cullState = new CullState(frustumEnvelope, cameraState, renderSurface.getRenderProjection());
		for (VectorLayer<?> layer : layers) {
			// Hidden layers and layers outside their zoom range are not asked to recalculate.
			if (layer.isVisible() && layer.isInVisibleZoomRange(cameraState.zoom)) {
				layer.calculateVisibleElements(cullState);
			}
		}
	}

	public CullingThread(MapRenderer renderer, Components components) {
		this.renderer = renderer;
		this.taskPool = components.vectorTaskPool;
		// start() is called from the constructor, so run may begin at once, but requests are
		// refused until activate.
		this.setPriority(Thread.MIN_PRIORITY);
		start();
	}

	/**
	 * Copies aspect ratio, camera state and render surface under the renderer's general lock so
	 * all three come from the same moment. A zero aspect ratio makes it return false.
	 */
	private boolean updateCameraState() {
		RenderSurface prevRenderSurface = renderSurface;

		renderer.setGeneralLock(true);
		try {
			aspectRatio = renderer.getAspectRatio();
			cameraState = renderer.getCameraState();
			renderSurface = renderer.getRenderSurface();
		} finally {
			renderer.setGeneralLock(false);
		}

		if (renderSurface != prevRenderSurface) {
			lastFrustumPoints = new ArrayList<Point3D>();
			lastEnvelope = new Envelope(0, 0, 0, 0);
		}
		return aspectRatio != 0;
	}

	private Envelope computeFrustumEnvelope() {
		// Note: camera, look-at point, up vector
		// Extend camera front/back clip plane to world plane and find the
		// visible area corners
		float fovCosY = cameraState.nearPlane * Const.HALF_FOV_COS_Y;
		// Half extents of the near and far rectangles: the vertical one is the plane distance
		// scaled by Const.HALF_FOV_COS_Y, and the horizontal one is that times the aspect ratio.
		double extentZFront = fovCosY;
		double extentYFront = aspectRatio * extentZFront;

		fovCosY = cameraState.farPlane * Const.HALF_FOV_COS_Y;
		double extentZBack = fovCosY;
		double extentYBack = aspectRatio * extentZBack;

		// Forward points from the camera to the focus point. side = up × forward and the corrected
		// up = side × forward, both normalized, span the rectangles across the view direction.
		Vector3D forwVec = new Vector3D(cameraState.cameraPos, cameraState.focusPoint).getNormalized();

		// Plane front and back
		depthOffsets[0].x = cameraState.nearPlane * forwVec.x;
		depthOffsets[0].y = cameraState.nearPlane * forwVec.y;
		depthOffsets[0].z = cameraState.nearPlane * forwVec.z;

		depthOffsets[1].x = cameraState.farPlane * forwVec.x;
		depthOffsets[1].y = cameraState.farPlane * forwVec.y;
		depthOffsets[1].z = cameraState.farPlane * forwVec.z;

		// Side plane
		Vector3D sideVec = Vector3D.crossProduct(cameraState.upVector, forwVec).getNormalized();

		horizontalOffsets[0].x = extentYFront * sideVec.x;
		horizontalOffsets[0].y = extentYFront * sideVec.y;
		horizontalOffsets[0].z = extentYFront * sideVec.z;

		horizontalOffsets[1].x = extentYBack * sideVec.x;
		horizontalOffsets[1].y = extentYBack * sideVec.y;
		horizontalOffsets[1].z = extentYBack * sideVec.z;

		// Up plane
		Vector3D upVec = Vector3D.crossProduct(sideVec, forwVec).getNormalized();

		verticalOffsets[0].x = extentZFront * upVec.x;
		verticalOffsets[0].y = extentZFront * upVec.y;
		verticalOffsets[0].z = extentZFront * upVec.z;

		verticalOffsets[1].x = extentZBack * upVec.x;
		verticalOffsets[1].y = extentZBack * upVec.y;
		verticalOffsets[1].z = extentZBack * upVec.z;

		// Find frustum points
		List<Point3D> currFrustumPoints = new ArrayList<Point3D>(12);

		// Walks the 12 edges of the frustum: axis is 0 for i 0–3, 1 for 4–7 and 2 for 8–11. The
		// shifts move the two low bits of i into the two corner-index bits other than the axis
		// bit, and the end index sets the axis bit. Example: i = 5 gives axis 1, ni = 1 and fi =
		// 3, the near-plane edge from side -, up + to side -, up -.
		for (int i = 0; i < 12; i++) {
			// Frustum edge i runs along axis (0 - side, 1 - up, 2 - depth);
			// point index bits 0 and 1 give the side and up signs, bit 2 the
			// clip plane
			int axis = (i >> 2) & 3;

			// Determine start point index
			int ni = (i & 1) << ((4 - axis) >> 2) | (i & 2) << ((5 - axis) >> 2);

			double nsx = (ni & 1) == 0 ? 1 : -1;
			double nsy = (ni & 2) == 0 ? 1 : -1;
			Point3D nx = new Point3D(cameraState.cameraPos.x + depthOffsets[ni >> 2].x + horizontalOffsets[ni >> 2].x * nsx + verticalOffsets[ni >> 2].x * nsy,
					cameraState.cameraPos.y + depthOffsets[ni >> 2].y + horizontalOffsets[ni >> 2].y * nsx + verticalOffsets[ni >> 2].y * nsy,
					cameraState.cameraPos.z + depthOffsets[ni >> 2].z + horizontalOffsets[ni >> 2].z * nsx + verticalOffsets[ni >> 2].z * nsy);

			// Determine end point index
			int fi = (1 << axis) | ni;

			double fsx = (fi & 1) == 0 ? 1 : -1;
			double fsy = (fi & 2) == 0 ? 1 : -1;
			Point3D fx = new Point3D(cameraState.cameraPos.x + depthOffsets[fi >> 2].x + horizontalOffsets[fi >> 2].x * fsx + verticalOffsets[fi >> 2].x * fsy,
					cameraState.cameraPos.y + depthOffsets[fi >> 2].y + horizontalOffsets[fi >> 2].y * fsx + verticalOffsets[fi >> 2].y * fsy,
					cameraState.cameraPos.z + depthOffsets[fi >> 2].z + horizontalOffsets[fi >> 2].z * fsx + verticalOffsets[fi >> 2].z * fsy);

			// Create ray between the points and find intersections with the
			// world
			Vector3D ray = new Vector3D(nx, fx);
			// Only hits with t between 0 and 1 lie on the edge segment itself, so an edge may add
			// no point or several.
			for (double t : renderSurface.intersectRay(nx, ray, true)) {
				if (t < 0 || t > 1) {
					continue;
				}
				currFrustumPoints.add(new Point3D(nx.x + ray.x * t, nx.y + ray.y * t, nx.z + ray.z * t));
			}
		}

		// When the points equal those of the last call, the cached envelope is returned without
		// asking the render surface again.
		if (currFrustumPoints.equals(lastFrustumPoints)) {
			return lastEnvelope;
		}

		lastEnvelope = renderSurface.getEnvelope(currFrustumPoints.toArray(new Point3D[currFrustumPoints.size()]));
		lastFrustumPoints = currFrustumPoints;
		return lastEnvelope;
	}

	public boolean isIdle() {
		synchronized (this) {
			return pendingLayers.isEmpty();
		}
	}

	public void requestQuit() {
		synchronized (this) {
			quitting = true;
			notify();
		}
	}

	/**
	 * Blocks until run returns, so requestQuit must come first. If the wait is interrupted, it
	 * returns without clearing the references.
	 */
	public void dispose() {
		try {
			join();
		} catch (InterruptedException ignored) {
			return;
		}
		renderer = null;
		taskPool = null;
	}

	@Override
	public void run() {
		List<VectorLayer<?>> layers = new ArrayList<VectorLayer<?>>();

		while (!quitting) {
			long curTime = System.currentTimeMillis();
			layers.clear();
			long nextDelay = Long.MAX_VALUE;

			// Find due layers
			synchronized (this) {
				for (Iterator<PendingLayer> it = pendingLayers.iterator(); it.hasNext();) {
					PendingLayer pendingLayer = it.next();
					// The 1 ms tolerance takes layers due within the next millisecond now rather
					// than sleeping for so short a time.
					if (pendingLayer.dueTime <= curTime + 1) {
						layers.add(pendingLayer.layer);
						it.remove();
					} else {
						nextDelay = Math.min(nextDelay, pendingLayer.dueTime - curTime);
					}
				}
			}
			if (!layers.isEmpty()) {

				// The due layers are already off the pending list, so when the camera copy fails
				// they are dropped until they are scheduled again.
				if (!updateCameraState()) {
					continue;
				}
				// Queued pool tasks tagged with these layers are cancelled before the layers
				// compute new visible sets.
				taskPool.cancelWithTags(layers);
				// run geometry preparation
				cullLayers(layers);
			} else {
				synchronized (this) {
					try {
						if (!quitting) {
							// Waits until the earliest due time, or with no timeout when nothing
							// is pending. If layers were added after the scan above, nextDelay is
							// still MAX_VALUE while the list is non-empty, so the wait is skipped
							// and the loop scans again at once. An interrupt just restarts the
							// loop.
							if (nextDelay != Long.MAX_VALUE || pendingLayers.isEmpty()) {
								wait(nextDelay == Long.MAX_VALUE ? 0 : nextDelay);
							}
						} else {
							break;
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

}
