/*
 * Renders the map as a side-by-side stereo pair through HTC or LG display APIs reached only by
 * reflection. onSurfaceChanged switches the display to stereo when the surface is wider than tall.
 * While stereoEnabled is false, each frame takes the GLMapRenderer path. In stereo, onDrawFrame
 * runs the shared per-frame updates once and recomputes both eye view matrices when the matrices
 * are dirty. It then clears the surface once and draws the scene twice through renderEye, one
 * half-width viewport per eye.
 */
package com.renvinor.renderers;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvinor.components.Color;
import com.renvinor.components.Components;
import com.renvinor.components.Vector3D;
import com.renvinor.log.Log;
import com.renvinor.renderers.strategy.RenderStrategy;
import com.renvinor.utils.Const;
import com.renvinor.utils.Matrix;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

public class StereoMapRenderer extends GLMapRenderer {
	/**
	 * View matrices for left and right eye.
	 */
	private final float[] leftViewMatrix;
	/**
	 * Filled by updateEyeMatrices and loaded as GL_MODELVIEW by renderEye; both matrices are
	 * reused unchanged on frames where matricesDirty is false.
	 */
	private final float[] rightViewMatrix;

	/**
	 * Projection matrix that is used to render frames for left eye display / left half of screen.
	 */
	private final float[] leftProjectionMatrix;

	/**
	 * Projection matrix that is used to render frames for right eye display / right half of screen.
	 */
	private final float[] rightProjectionMatrix;

	/**
	 * When in stereo mode, counts the eye matrix updates; 0 means no update is pending.
	 */
	private int stereoPhase;

	/**
	 * Set only in onSurfaceChanged, from the result of the device stereo switch.
	 */
	private boolean stereoEnabled;

	public StereoMapRenderer(Components components,
			RenderStrategy renderSurface) {
		super(components, renderSurface);
		leftViewMatrix = new float[16];
		rightViewMatrix = new float[16];
		// Only element 11 is set, to -1, as in a column-major OpenGL perspective matrix. renderEye
		// passes these arrays to Matrix.frustumReinitializeM on every stereo frame.
		leftProjectionMatrix = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0};
		rightProjectionMatrix = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0};
		
		stereoEnabled = false;
	}

	private void updateEyeMatrices(GL10 gl, int eye) {
		// onDrawFrame sets stereoPhase to 1 and then calls this for eye 0 and eye 1. The first
		// call moves it to 2 and the second back to 0, so both calls compute and any further call
		// does nothing until the next dirty frame.
		if (stereoPhase > 0) {
			if (stereoPhase > 1){
				stereoPhase = 0;
			} else {
				stereoPhase = 2;
			}

			// stateLock is held while cameraPos, focusPoint and upVector are read and the shared
			// matrix fields are written.
			stateLock.lock();
			try {
				float convergence = 0.02f; // half of the distance between eyes
				double eyeMultiplier = eye == 0 ? -1 : 1; 
				// With a stereo strength of 1, each eye moves 0.02 units sideways, 0.04 apart in
				// total.
				double eyeDistance = convergence* options.getStereoModeStrength();

				Vector3D cameraDir = new Vector3D(cameraPos, focusPoint);

				/** Calculate vector to side of view direction that indicates focus point shift  */
				Vector3D sideShift = Vector3D.crossProduct(cameraDir, upVector).getNormalized();
				// Camera and focus point move by the same offset, so the two view directions stay
				// parallel rather than converging. Eye 0 moves against the side vector and eye 1
				// along it.
				Vector3D cameraPosShift = new Vector3D(sideShift.x * eyeDistance, sideShift.y * eyeDistance, sideShift.z * eyeDistance); 

				/** move 'look-at'-matrix manually by calculating new points */
				Matrix.setLookAtM(
						modelViewMatrix, 
						cameraPos.x + cameraPosShift.x * eyeMultiplier,
						cameraPos.y + cameraPosShift.y * eyeMultiplier,
						cameraPos.z + cameraPosShift.z * eyeMultiplier,
						focusPoint.x + cameraPosShift.x * eyeMultiplier,
						focusPoint.y + cameraPosShift.y * eyeMultiplier,
						focusPoint.z + cameraPosShift.z * eyeMultiplier, 
						upVector.x, upVector.y, upVector.z);

				Matrix.doubleToFloatM(modelViewFloatMatrix, 0, modelViewMatrix, 0);
				Matrix.copyM(viewRotationMatrix, 0, modelViewFloatMatrix, 0);
				// Clearing the translation column makes the stored eye matrix a rotation-only
				// copy. The shifted modelViewMatrix and modelViewFloatMatrix stay as the eye 1
				// call left them.
				viewRotationMatrix[12] = 0;
				viewRotationMatrix[13] = 0;
				viewRotationMatrix[14] = 0;
				Matrix.copyM(eye == 0 ? leftViewMatrix : rightViewMatrix, 0, viewRotationMatrix, 0);
			} finally {
				stateLock.unlock();
			}
		}
	}

	public static boolean isHtcStereoSupported() {
		boolean supported = true;
		ClassLoader classLoader = ClassLoader.getSystemClassLoader();
		try {
			Class<?> htc3dClass = classLoader.loadClass("com.htc.view.DisplaySetting");
			// Support needs both the class and its setStereoscopic3DFormat(Surface, int) method;
			// if either is missing, the result is false.
			htc3dClass.getMethod("setStereoscopic3DFormat", new Class[]{Surface.class, int.class});
		} catch (ClassNotFoundException e) {
			supported = false;
		} catch (SecurityException e) {
			supported = false;
		} catch (NoSuchMethodException e) {
			supported = false;
		}
		return supported;
	}
	
	public static boolean isLgStereoSupported() {
		boolean supported = true;
		ClassLoader classLoader = ClassLoader.getSystemClassLoader();
		try {
			classLoader.loadClass("com.lge.real3d.Real3D");
		} catch (ClassNotFoundException e) {
			supported = false;
		} 
		return supported;
	}
	
		
	private static boolean switchToHtc3d(Surface surface, int width, int height){
	    boolean stereoEnabled = width > height;
	    ClassLoader classLoader = ClassLoader.getSystemClassLoader();
	    try {
	        Class<?> htc3dClass = classLoader.loadClass("com.htc.view.DisplaySetting");
	        Method htc3dSetType = htc3dClass.getMethod("setStereoscopic3DFormat", new Class[]{Surface.class, int.class});
	        Object status = htc3dSetType.invoke(null, surface, stereoEnabled ? 1 : 0);
	        Log.debug("MapRenderer3DStereo.switchToHTC3D: HTC 3D stereo enabled: " + stereoEnabled + ", result: " + (Boolean) status);
	        // Returns true only in landscape when the call reports success. Portrait, and any
	        // reflection or invocation exception, gives false.
	        return stereoEnabled && (Boolean) status;
	    } catch (Exception e) {
	        Log.debug("MapRenderer3DStereo.switchToHTC3D: exception while switching to/from stereo mode: " + e);
	        return false;
	    } 
	}
	
	private static boolean switchToReal3d(SurfaceHolder holder, int width, int height){
	    boolean stereoEnabled = width > height;
	    ClassLoader classLoader = ClassLoader.getSystemClassLoader();
	    try {
	        Class<?> real3dClass = classLoader.loadClass("com.lge.real3d.Real3D");
         	Constructor<?> instantConstructor = real3dClass.getConstructor(new Class[]{SurfaceHolder.class});
         	Object real3D = instantConstructor.newInstance(holder);

	        Class<?> real3dInfoClass = classLoader.loadClass("com.lge.real3d.Real3DInfo");
	        Constructor<?> infoConstructor = real3dInfoClass.getConstructor(new Class[]{boolean.class, int.class, int.class});
	        Object real3dInfo = infoConstructor.newInstance(stereoEnabled, stereoEnabled ? 1 : 0, 0);

         	Method real3dEnableMethod = real3dClass.getMethod("setReal3DInfo", new Class[]{real3dInfoClass});
	        real3dEnableMethod.invoke(real3D, real3dInfo);
	        Log.debug("MapRenderer3DStereo.switchToReal3D: Real 3D stereo enabled: " + stereoEnabled);
	        // Unlike the HTC path, the result depends only on orientation once setReal3DInfo runs
	        // without an exception.
	        return stereoEnabled;
	    } catch (Exception e) {
	        Log.debug("MapRenderer3DStereo.switchToReal3D: exception while switching to/from stereo mode: " + e);
	        return false;
	    } 
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if(!stereoEnabled){
			super.onDrawFrame(gl);
			return;
		}
		
		renderRequested = false;
		frameStartTime = System.currentTimeMillis();

		activeElement = selectedVectorElement; // Uses last selected VectorElement value
		syncLayerRenderers(gl);
		updateTextures(gl);
		updateCameraAnimation();
		updateKineticPanning();
		updateKineticRotation();
		handleClickEvent(gl);

		// When the camera matrices are not dirty, the eye matrices from an earlier frame are
		// reused.
		if (matricesDirty) {
	    	// recalculate matrices for both eyes
	    	stereoPhase = 1;
			updateEyeMatrices(gl, 0);
			updateEyeMatrices(gl, 1);
		}
		updateMatricesForFrame(gl);
		updateLabelMarker(gl);

		final Color clearColor = options.getClearColor();
		gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
		// The surface is cleared once, before either eye: glClear is not limited by the viewport,
		// so clearing per eye would erase the left half.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		renderEye(gl, 0);
		renderEye(gl, 1);
		
		GLMapRenderer.checkGLError(gl);

		lastFrameTime = (int) (System.currentTimeMillis() - frameStartTime);
		if (lastFrameTime > 200) {
			Log.debug("MapRenderer3DStereo.onDrawFrame: Last frame time " + lastFrameTime + "ms");
		}
		
		notifyCaptureListeners(gl);

		Thread.yield();
	}
	
	private void renderEye(GL10 gl, int eye){
		// The eyes get opposite horizontal frustum shifts of half eyeStrength. With nearPlane 1
		// and strength 1, eyeStrength = 0.01, so the left frustum moves by +0.005 and the right by
		// -0.005.
		double eyeStrength = nearPlane / 4 * 0.04f * options.getStereoModeStrength(); 
				
		if(eye == 0){ // Left eye
			// Eye 0 draws into the left half: for a 1280-wide view its viewport covers x 0..639,
			// and eye 1 starts at 640.
			gl.glViewport(0, 0, ((int) viewWidth) / 2, ((int) viewHeight));

			double screenRatioHeight = (Const.HALF_FOV_TAN_Y * nearPlane);
			double screenRatioWidth = aspectRatio * screenRatioHeight;
			
			Matrix.frustumReinitializeM(
					leftProjectionMatrix,
					-screenRatioWidth + eyeStrength*0.5, screenRatioWidth + eyeStrength*0.5, -screenRatioHeight,
					screenRatioHeight, nearPlane, farPlane);

			
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadMatrixf(leftProjectionMatrix, 0);
			gl.glMatrixMode(GL10.GL_MODELVIEW);

			gl.glLoadMatrixf(leftViewMatrix, 0);
		} else { // Right eye
			gl.glViewport(((int) viewWidth) / 2, 0, ((int) viewWidth) / 2,  ((int) viewHeight));
			
			double screenRatioHeight = (Const.HALF_FOV_TAN_Y * nearPlane);
			double screenRatioWidth = aspectRatio * screenRatioHeight;
			
			Matrix.frustumReinitializeM(
					rightProjectionMatrix,
					-screenRatioWidth - eyeStrength*0.5, screenRatioWidth - eyeStrength*0.5, -screenRatioHeight,
					screenRatioHeight, nearPlane, farPlane);
			
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadMatrixf(rightProjectionMatrix, 0);
			gl.glMatrixMode(GL10.GL_MODELVIEW);

			gl.glLoadMatrixf(rightViewMatrix, 0);
		}

		applyDefaultGlState(gl);

		/** Draw background */
		drawBackground(gl);

		/** Draw occluders */
		drawOccluders(gl);

		/** Draw layers */
		drawLayers(gl);

		/** Draw label marker */
		drawLabelMarker(gl);

		/** Draw overlays */
		drawOverlays(gl);

		/** Restore full viewport and the frame's matrices */
		gl.glViewport(0, 0, ((int) viewWidth), ((int) viewHeight));
		// projectionMatrix and viewRotationMatrix are reloaded so that steps after renderEye see
		// the frame's matrices rather than one eye's.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projectionMatrix, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(viewRotationMatrix, 0);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The LG path is tried only when the HTC switch returns false, so on a device that has
		// both, the HTC API wins in landscape.
		if(!(stereoEnabled = switchToHtc3d(glView.getHolder().getSurface(), width, height))){
			stereoEnabled = switchToReal3d(glView.getHolder(), width, height);
		}
		super.onSurfaceChanged(gl, width, height);
		if(stereoEnabled){
			// The full-view aspect ratio replaces the base class value, but each eye draws into
			// half the width, so each half image is squeezed horizontally by a factor of two.
			aspectRatio = ((float) this.viewWidth) / this.viewHeight;
		}
	}
}
