/*
 * Holds pending camera animations (pan types 0 and 1, rotation 2, zoom 3, tilt 4) and moves the
 * renderer toward their end values. Each addAnimation builds an Animation that records the
 * renderer's current value as its start, removes any queued animation of a compatible type and
 * requests a redraw. updateAnimations turns elapsed wall-clock time into an eased fraction and
 * pushes the interpolated values into the renderer, while finishAnimations jumps every queued
 * animation to its end. The list is only touched under its own lock, and animations are applied
 * from a copy taken outside that lock.
 */
package com.renvinor.renderers.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.renvinor.components.Point3D;
import com.renvinor.log.Log;
import com.renvinor.renderers.MapRenderer;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.GeomUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class AnimationQueue {
	private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
	private final MapRenderer renderer;

	/**
	 * Inner class, so the constructors can read the starting rotation, tilt, zoom or focus point
	 * straight from the enclosing renderer at creation time. The float constructor serves types 2
	 * to 4 and the point constructor serves pan types, leaving the other pair of fields at zero or
	 * null.
	 */
	private class Animation {
		public final int type;
		public final long startTime;
		public long endTime;

		// For rotation, tilt and zoom animations
		public final float startValue;
		public final float endValue;

		// For pan animations
		public final Point3D startPoint;
		public final Point3D endPoint;

		public Animation(int type, int duration, float endValue) {
			float startValue = 0;
			switch (type) {
			case 2: { // rotation
				// Both angles are normalized into 0..360, and the start moves by a full turn when
				// they are more than 180 apart, so interpolation takes the short way. Example:
				// current 350 and target 10 differ by 340, so start becomes -10 and the animation
				// sweeps 20 degrees through 0.
				startValue = renderer.getRotation() % 360;
				startValue = (startValue + 360) % 360;
				endValue = (endValue % 360 + 360) % 360;
				if (Math.abs(endValue - startValue) > 180) {
					if (endValue > startValue) {
						startValue += 360;
					} else {
						startValue -= 360;
					}
				}
				break;
			}

			case 4: { // tilt
				startValue = renderer.getTilt();
				break;
			}

			case 3: { // zoom
				startValue = renderer.getZoom();
				break;
			}

			// An unknown type keeps a start value of 0, and apply has no case for it, so it only
			// sits in the queue until its end time.
			default:
				Log.debug("AnimationQueue: unsupported animation type " + type);
			}

			this.type = type;
			this.startTime = System.currentTimeMillis();
			this.endTime = this.startTime + duration;
			this.startValue = startValue;
			this.endValue = endValue;
			this.startPoint = null;
			this.endPoint = null;
		}

		/**
		 * The end time is measured from the original start time, so a shorter duration can put the
		 * end in the past, and the next update then removes the animation.
		 */
		public void setDuration(int duration) {
			this.endTime = this.startTime + duration;
		}

		/**
		 * Linear blend where time is the already eased fraction: 0 gives startValue and 1 gives
		 * endValue.
		 */
		public float interpolate(float time) {
			return startValue + (endValue - startValue) * time;
		}

		public Animation(int type, int duration, Point3D endPoint) {
			Point3D startPoint = null;

			switch (type) {
			case 0:
			case 1: // pan animations
				startPoint = renderer.getFocusPoint();
				break;

			// For a non-pan type the start point is set to the end point, so interpolation has no
			// distance to cover.
			default:
				Log.debug("AnimationQueue: unsupported animation type " + type);
				startPoint = endPoint;
			}

			this.type = type;
			this.startTime = System.currentTimeMillis();
			this.endTime = this.startTime + duration;
			this.startValue = 0;
			this.endValue = 0;
			this.startPoint = startPoint;
			this.endPoint = endPoint;
		}

		/**
		 * The projection builds a translation matrix for the fraction time of the way from start
		 * to end, and the start point transformed by that matrix is the current focus point.
		 */
		public Point3D interpolatePoint(float time) {
			RenderProjection renderProj = renderer.getRenderSurface().getRenderProjection();
			double[] mat = renderProj.getTranslateMatrix(startPoint, endPoint, time);
			Point3D curPos = GeomUtils.transform(startPoint, mat);
			return curPos;
		}

		public void apply(float time) {
			switch (type) {
			case 2: // rotation
				renderer.updateRotation(interpolate(time));
				break;

			case 4: // tilt
				renderer.updateTilt(interpolate(time));
				break;

			case 3: // zoom
				renderer.updateZoom(interpolate(time));
				break;

			case 0:
			case 1: { // pan animations
				Point3D curPos = interpolatePoint(time);
				// Type 0 passes true as the last argument of updateFocusPoint and type 1 passes
				// false.
				renderer.updateFocusPoint(curPos.x, curPos.y, curPos.z, type == 0);
				break;
			}
			}
		}
	}

	private final List<Animation> animations = new LinkedList<Animation>();

	/**
	 * Types are compatible when they are equal or when both are pan types, so a new pan of either
	 * kind replaces any queued pan, while a new zoom leaves a running rotation alone.
	 */
	private boolean isCompatible(int typeA, int typeB) {
		if (typeA == typeB) {
			return true;
		}
		
		// both pan animation types are compatible with each other
		if (typeA == 0 || typeA == 1) {
			if (typeB == 0 || typeB == 1) {
				return true;
			}
		}
		return false;
	}

	public void addAnimation(int type, int duration, float endValue) {
		Animation animation = new Animation(type, duration, endValue);
		synchronized (animations) {
			for (ListIterator<Animation> it = animations.listIterator(); it.hasNext();) {
				Animation curAnimation = it.next();
				// Every compatible queued animation is removed and the new one's duration is
				// recomputed. When start equals end, 0/0 gives NaN, the int cast gives 0 and the
				// duration floors at 1 ms. Twice the requested duration is the upper bound.
				if (isCompatible(type, curAnimation.type)) {
					// change duration of the new animation to match the
					// movement
					float totalSpan = animation.endValue - animation.startValue;
					float timeSpan = totalSpan / duration;
					float currentSpan = animation.endValue - animation.startValue;
					// limit too fast animations
					int timeDuration = Math.max(1, Math.min(2 * duration, (int) (currentSpan / timeSpan)));
					animation.setDuration(timeDuration);
					it.remove();
				}
			}
			// Because each add first removes all compatible entries, the list holds at most one
			// animation per compatibility group.
			animations.add(animation);
		}
		renderer.requestRenderView();
	}

	public void addAnimation(int type, int duration, Point3D endPoint) {
		// The projection is fetched once, before locking, and used for both distance measurements
		// below.
		RenderProjection renderProj = renderer.getRenderSurface().getRenderProjection();
		Animation animation = new Animation(type, duration, endPoint);
		// remove compatible animations
		synchronized (animations) {
			for (ListIterator<Animation> it = animations.listIterator(); it.hasNext();) {
				Animation curAnimation = it.next();
				if (isCompatible(type, curAnimation.type)) {
					// change duration of the new animation to match the
					// movement
					float totalSpan = (float) renderProj.getDistance(animation.startPoint, animation.endPoint);
					float timeSpan = totalSpan / duration;
					// The same floor and cap as the float overload apply; here the spans are
					// distances measured by the projection from the recorded start point.
					float currentSpan = (float) renderProj.getDistance(animation.startPoint, endPoint);
					// limit too fast animations
					int timeDuration = Math.max(1, Math.min(2 * duration, (int) (currentSpan / timeSpan)));
					animation.setDuration(timeDuration);
					it.remove();
				}
			}
			animations.add(animation);
		}
		renderer.requestRenderView();
	}

	/**
	 * Removes compatible animations without applying them, so the camera stays where the last
	 * update left it; no redraw is requested.
	 */
	public void cancelAnimations(int type) {
		// remove compatible animations
		synchronized (animations) {
			for (ListIterator<Animation> it = animations.listIterator(); it.hasNext();) {
				Animation curAnimation = it.next();
				if (isCompatible(type, curAnimation.type)) {
					it.remove();
				}
			}
		}
	}

	public void updateAnimations() {
		long curTimeMillis = System.currentTimeMillis();

		List<Animation> curAnimations;
		synchronized (animations) {
			if (animations.isEmpty()) {
				return;
			}

			// The copy is taken before finished animations are removed, so an animation whose end
			// has passed still gets one last apply below, with its fraction clamped to 1, and
			// lands exactly on its end value.
			curAnimations = new LinkedList<Animation>(animations);

			// Remove finished animations
			for (ListIterator<Animation> it = animations.listIterator(); it.hasNext();) {
				Animation animation = it.next();
				if (curTimeMillis > animation.endTime) {
					it.remove();
				}
			}
		}

		// Apply running animations
		for (Animation animation : curAnimations) {
			float t = (float) (curTimeMillis - animation.startTime) / (animation.endTime - animation.startTime);
			// Example: 250 ms into a 1000 ms animation gives 0.25, which the accelerate-decelerate
			// curve maps to about 0.146.
			t = interpolator.getInterpolation(Math.min(1.0f, t));
			animation.apply(t);
		}
		// A redraw is requested whenever the list was non-empty on entry; once it is empty, the
		// early return above stops requesting frames.
		renderer.requestRenderView();
	}

	public AnimationQueue(MapRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Empties the queue and applies each removed animation at fraction 1, jumping to its end value
	 * outside the lock.
	 */
	public void finishAnimations() {
		List<Animation> curAnimations;
		synchronized (animations) {
			curAnimations = new LinkedList<Animation>(animations);
			animations.clear();
		}

		for (Animation animation : curAnimations) {
			animation.apply(1);
		}
	}

}
