/*
 * Runs a low-priority background thread that, when a cull is due, collects the visible billboards
 * of every billboard layer and decides which of them stay shown, then asks the renderer to redraw
 * if that pass reports changes. Callers must call enable before scheduleCull has any effect. Each
 * request can only move the single pending deadline earlier, and the run loop sleeps on this
 * object's monitor until that deadline or a notify. Placement results are written into each
 * billboard's internal state. quit stops the loop and wakes it, after which dispose joins the
 * thread and drops its references.
 */
package com.renvinor.renderers.cull;

import com.renvinor.components.CameraState;
import com.renvinor.components.Components;
import com.renvinor.geometry.BillBoard;
import com.renvinor.geometry.VectorElement;
import com.renvinor.layers.Layers;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.renderers.animation.BillBoardPlacer;
import com.renvinor.style.BillBoardStyle;
import com.renvinor.vectorlayers.BillBoardLayer;
import com.renvinor.vectorlayers.VectorLayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class BillBoardCullTask extends Thread {
	private MapRenderer mapRenderer;
	private Layers layers;
	private volatile boolean stopped;
	private volatile boolean enabled;

	/**
	 * Long.MAX_VALUE means no cull is pending; isIdle tests for exactly this value.
	 */
	private volatile long scheduledTime = Long.MAX_VALUE;

	public void enable() {
		synchronized (this) {
			enabled = true;
			this.notify();
		}
	}

	/**
	 * Requests made before enable are dropped, and the layer argument is not read. Math.min keeps
	 * the earliest deadline: with a cull pending at now+500 and a new delay of 100, the deadline
	 * becomes now+100, and a later request never postpones an earlier one.
	 */
	public void scheduleCull(BillBoardLayer<? extends BillBoard> layer, int delayInMs) {
		synchronized (this) {
			if (enabled) {
				scheduledTime = Math.min(scheduledTime, System.currentTimeMillis() + delayInMs);
				this.notify();
			}
		}
	}

	public BillBoardCullTask(MapRenderer mapRenderer, Components components) {
		this.mapRenderer = mapRenderer;
		this.layers = components.layers;
		this.setPriority(Thread.MIN_PRIORITY);
		this.start();
	}

	/**
	 * Returns true only when placement changed something. The early exit skips placement when
	 * every billboard is visible and is either unstyled or allows overlap.
	 */
	private boolean cullBillBoards() {
		List<VectorLayer<VectorElement>> layers = this.layers.getVectorLayers();
		List<BillBoard> billBoards = new ArrayList<BillBoard>();
		for (VectorLayer<VectorElement> vectorLayer : layers) {
			if (vectorLayer instanceof BillBoardLayer<?>) {
				@SuppressWarnings("unchecked")
				Collection<BillBoard> visibleElements = (Collection<BillBoard>) ((BillBoardLayer<? extends VectorElement>) vectorLayer)
						.getVisibleElements();
				if (visibleElements == null) {
					continue;
				}
				billBoards.addAll(visibleElements);
			}
		}

		boolean needUIUpdate = false;
		for (BillBoard billBoard : billBoards) {
			if (!billBoard.getInternalState().visible) {
				needUIUpdate = true;
				break;
			}
			BillBoardStyle style = (BillBoardStyle) billBoard.getInternalState().activeStyle;
			if (style != null && !style.allowOverlap) {
				needUIUpdate = true;
				break;
			}
		}
		if (!needUIUpdate) {
			// all billboards are visible and may overlap, nothing to place
			return false;
		}

		// no easy escape, try slow place
		PriorityQueue<BillBoard> queue = new PriorityQueue<BillBoard>(billBoards.size() + 1, new Comparator<BillBoard>() {
			// The queue polls the smallest element first. Overlap-allowed billboards therefore
			// come first, then higher placementPriority (B minus A is negative when A is higher),
			// then those that were already visible. A null style counts as no overlap and priority
			// 0.
			public int compareByPriority(BillBoard a, BillBoard b) {
				BillBoardStyle styleA = (BillBoardStyle) a.getInternalState().activeStyle;
				BillBoardStyle styleB = (BillBoardStyle) b.getInternalState().activeStyle;

				// sort by allow overlap
				int diff = (styleB != null && styleB.allowOverlap ? 1 : 0) - (styleA != null && styleA.allowOverlap ? 1 : 0);
				if (diff != 0) {
					return diff;
				}

				// sort by placement priority in reverse order
				diff = (styleB != null ? styleB.placementPriority : 0) - (styleA != null ? styleA.placementPriority : 0);
				if (diff != 0) {
					return diff;
				}

				// if placements are equal, use old visibility state
				return (b.getInternalState().visible ? 1 : 0) - (a.getInternalState().visible ? 1 : 0);
			}

			@Override
			public int compare(BillBoard a, BillBoard b) {
				return compareByPriority(a, b);
			}
		});

		// first skip all unstyled bills boards
		for (BillBoard billBoard : billBoards) {
			// Unstyled billboards are never queued, so their visible flag is left as it was.
			if (billBoard.getInternalState().activeStyle != null) {
				queue.add(billBoard);
			}
		}

		// place billboards in priority order
		boolean hasChanges = false;
		CameraState cameraState = mapRenderer.getCameraState();
		// One placer is shared by every billboard in this pass, which are handed to it in queue
		// order.
		BillBoardPlacer placer = new BillBoardPlacer(mapRenderer.getRenderSurface().getViewport(),
				cameraState);
		while (true) {
			BillBoard billBoard = queue.poll();
			if (billBoard == null) {
				break;
			}

			boolean hadOldVisibility = billBoard.getInternalState().visible;

			// A visible billboard that still fits keeps its state and is not counted as a change.
			// Otherwise any result except hidden-to-hidden sets hasChanges.
			if (hadOldVisibility && placer.placeAtCurrentPosition(billBoard)) {
				// still fits at its current position
			} else {
				boolean visibility = placer.placeWithFallbacks(billBoard);
				if (visibility || hadOldVisibility) {
					hasChanges = true;
				}
				billBoard.getInternalState().visible = visibility;
			}
		}
		return hasChanges;
	}

	/**
	 * The run loop resets the deadline before it culls, so this also reports idle while a cull is
	 * executing.
	 */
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

	/**
	 * join waits for run to return, so quit must be called first. If the join is interrupted, the
	 * references are kept.
	 */
	public void dispose() {
		try {
			join();
		} catch (InterruptedException e) {
			return;
		}

		mapRenderer = null;
		layers = null;
	}

	@Override
	public void run() {
		while (!stopped) {
			long timeOfDay = System.currentTimeMillis();
			long timeOfCull = 0;

			synchronized (this) {
				// A deadline within 1 ms of now counts as due.
				if (scheduledTime <= timeOfDay + 1) {
					scheduledTime = Long.MAX_VALUE;
					timeOfCull = 0;
				} else {
					// schedule time contains the future execution time
					timeOfCull = scheduledTime;
				}
			}

			if (timeOfCull == 0) {
				if (cullBillBoards()) {
					mapRenderer.requestRenderView();
				}
			} else {
				// go to sleep until execution time is reached
				synchronized (this) {
					try {
						if (stopped) {
							break;
						}
						// scheduleCull may have moved the deadline between the unlocked check and
						// this lock, so the loop restarts to recompute it.
						if (scheduledTime != timeOfCull) {
							continue;
						}
						long delay;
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
