package com.renvinor.renderers.billboards;

import com.renvinor.components.CameraState;

import javax.microedition.khronos.opengles.GL10;

/**
 * Interface for vector layer renderers. 
 * 
 */
public interface LayerRenderer {

	/**
	 * Reset internal data as needed.
	 * 
	 * @param gl
	 *            GL instance
	 */
	void reset(GL10 gl);

	/**
	 * Draw frame.
	 * 
	 * @param gl
	 *            GL instance
	 * @param state
	 *            camera state
	 * 
	 */
	void draw(GL10 gl, CameraState state);

	/**
	 * 
	 * @return true if renderer is ready for frame drawing.
	 */
	boolean isReady();

	/**
	 * Delete any internal data.
	 * 
	 * @param gl
	 *            GL instance
	 */
	void release(GL10 gl);

	/**
	 * Returns whether the elements are z-ordered. MarkerRenderer just returns its layer's setting.
	 */
	boolean isZOrdered();
}
