/*
 * Takes one photo with the legacy Camera API and returns it as a scaled JPEG file URI in the
 * activity result. onCreate reads the quality and size extras, and setupCamera opens the camera
 * and places a CameraPreview in the layout. CameraPreview picks preview and picture sizes in
 * onMeasure and applies them when its surface is created. An orientation listener feeds
 * RotationCalculator and stores the result in the shared rotation field. rotateButtonTo uses that
 * field to turn the capture button, and pictureCallback uses it to rotate the saved image. onPause
 * releases the camera and onResume rebuilds it.
 */
package com.rendara.android.camera;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends Activity
{
//	PROPERTIES
	static final int JPEG_QUALITY = 80;
	/**
	 * Caps applied to the rotated image; an image wider or taller is scaled down keeping its
	 * aspect ratio.
	 */
	static final int MAX_WIDTH = 1000;
	static final int MAX_HEIGHT = 1000;
	private final String tag = CameraActivity.class.getSimpleName();
	private int quality;
	private int maxWidth;
	private int maxHeight;
	/**
	 * Last rotation in degrees (0, 90, 180 or 270) chosen by RotationCalculator; read by both the
	 * button animation and the picture callback.
	 */
	private int rotation = 0;
	private Camera camera;
	private CameraPreview preview;
	/**
	 * Set by onPause so that onResume knows it must reopen the camera; it stays false on first
	 * start, because onCreate has already set up the camera.
	 */
	private Boolean cameraReleased = false;
	private OrientationEventListener orientationListener = null;
	private SurfaceHolder surfaceHolder;
	/**
	 * Stays false until the fade-in animation ends or is cancelled, so the button is not rotated
	 * while it is still fading in.
	 */
	private boolean rotationEnabled = false;
	/**
	 * Set on the first capture click and never cleared, because the picture callback finishes the
	 * activity.
	 */
	private boolean captureInProgress = false;
	
//	CONSTRUCTOR
	public CameraActivity()
	{
	}

//	METHODS
	private void setupCamera()
	{
		setContentView(R.layout.activity_camera);
		// Camera.open() opens the first back-facing camera; a null result (no camera, or open
		// failed) ends the activity with RESULT_CANCELED.
		camera = openCameraDevice();
		if (camera == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		preview = new CameraPreview(this);
		preview.setCamera(camera);
		FrameLayout previewFrame = (FrameLayout) findViewById(R.id.previewFrame);
		// Clears any earlier preview so that setting up again from onResume does not stack a
		// second SurfaceView.
		previewFrame.removeAllViews();
		previewFrame.addView(preview);
	}
	
	private ImageButton getCaptureButton()
	{
		return (ImageButton) findViewById(R.id.btn_capture);
	}
	
	private Camera openCameraDevice()
	{
		Camera Cam = null;
		try
		{
			// Any exception here, such as the camera being in use, is logged and turned into a
			// null return.
			Cam = Camera.open();
		}
		catch (Exception e)
		{
        	FileLogger.logError(this, tag, "getCameraInstance(): " + e.getMessage());
		}
		return Cam;
	}
	
	private void fadeInCaptureButton()
	{
		ImageButton button = getCaptureButton();
		if (button == null)
		{
			return;
		}
		// Fades the button from transparent to opaque over one second.
		ObjectAnimator animator = ObjectAnimator.ofFloat(button, View.ALPHA, 0, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationCancel(Animator animation)
			{
				rotationEnabled = true;
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
			{
				rotationEnabled = true;
				// Catches up with any orientation change that was ignored while rotationEnabled
				// was false.
				rotateButtonTo(rotation);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) 
			{}
			
			@Override
			public void onAnimationStart(Animator animation) 
			{}
		});
        animator.start();
	}
	
	private void releaseCamera()
	{
		if (camera != null)
		{
			// Preview is stopped before release; the field is nulled so that later calls, for
			// example from both surfaceDestroyed and onPause, do nothing.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
	private void startOrientationListener()
	{
		orientationListener = new OrientationEventListener(getApplicationContext())
		{
			@Override
			public void onOrientationChanged(int orientation)
			{
				// A fresh calculator is seeded with the current rotation, so angles between the
				// bands keep the previous value.
				int newRotation = new RotationCalculator(rotation)
					.setDeviceOrientation(orientation)
					.setDisplayRotation(getWindowManager().getDefaultDisplay().getRotation())
					.computeRotation();
				if (newRotation != rotation)
				{
					// Called before the field is updated, because rotateButtonTo takes the target
					// as a parameter and reads the button's own current angle.
					rotateButtonTo(newRotation);
					rotation = newRotation;
				}
			}
		};
		orientationListener.enable();
	}
	
	private void stopOrientationListener()
	{
		orientationListener.disable();
		orientationListener = null;
	}
	
	private void rotateButtonTo(int rotation)
	{
		View v = getCaptureButton();
		if (v == null)
		{
			return;
		}
		if (!rotationEnabled)
		{
			return;
		}
		// the button turns opposite to the device, so 90 and 270 swap
		if (rotation == 90)
		{
			rotation = 270;
		}
		else if (rotation == 270)
		{
			rotation = 90;
		}
		// The view's angle may be negative or 360 after earlier animations; this normalises it to
		// 0..359, so -90 becomes 270.
		int current = (360 + (int)v.getRotation()) % 360;
		rotation = (360 + rotation) % 360;
		// take the shorter way round
		if (rotation - current > 180)
		{
			rotation = rotation - 360;
		}
		else if (current - rotation > 180)
		{
			rotation = 360 + rotation;
		}
		if (current == rotation)
		{
			return;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ROTATION, current, rotation);
		// The start is delayed by 100 ms and the turn lasts 150 ms; overlapping calls each start
		// their own animator from the angle the view has at that moment.
		animator.setStartDelay(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(150);
        animator.start();
	}

//	HANDLERS
	public void Capture_onClick(View view)
	{
		if (captureInProgress)
		{
			return;
		}
		captureInProgress = true;
		// Only the JPEG callback is supplied; no shutter or raw callbacks are used.
		camera.takePicture(null, null, pictureCallback);
	}
	
	@Override
	public void onCreate(Bundle state)
	{
        super.onCreate(state);
        Intent intent = getIntent();
        // Missing extras fall back to quality 80 and a 1000 by 1000 cap.
        quality = intent.getIntExtra("quality", JPEG_QUALITY);
        maxWidth = intent.getIntExtra("width", MAX_WIDTH);
        maxHeight = intent.getIntExtra("height", MAX_HEIGHT);
		new ActivitySetup().apply(this);
		// Keeps the screen on while the preview is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupCamera();
        fadeInCaptureButton();
    }
	
	@Override
    public void onPause()
	{
        super.onPause();
        stopOrientationListener();
        releaseCamera();
        // Marks that the next onResume must run setupCamera again.
        cameraReleased  = true;
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (cameraReleased)
		{
			setupCamera();
			cameraReleased = false;
		}
		// The listener starts on every resume and stops on every pause, so it runs only while the
		// activity is in the foreground.
		startOrientationListener();
	}
	
//	NESTED CLASSES	
	class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
	{
		//	PROPERTIES
		private final String name = "Preview";
		private Camera camera;
		private List supportedPreviewSizes;
		private List supportedPictureSizes;
		private Camera.Size previewSize;
		private Camera.Size pictureSize;
		private boolean centering = false;
		
		//	CONSTRUCTORS
		CameraPreview(Context context)
		{
			super(context);
			// Stores the holder in the outer activity's field and registers this view for the
			// surface lifecycle callbacks.
			surfaceHolder = getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		/**
		 * First keeps sizes whose width/height ratio is within 0.1 of scale and that are strictly
		 * larger than the target in its longer dimension, choosing the smallest excess. If none
		 * qualify, the ratio is ignored. Example: portrait 720x1280 with sizes 1920x1080,
		 * 2592x1944 and 1280x720 gives 2592x1944, because only 1944 exceeds 1280. The result is
		 * null when no size is larger.
		 */
		private Camera.Size chooseClosestAspectSize(List possibleList, int width, int height, double scale)
		{
			double aspectDiff = 0.1;	// max. aspect difference to be considered possible
			double bestDiff = Double.MAX_VALUE;	// the top selected difference
			if (possibleList == null)
			{
				return null;
			}
			Camera.Size bestSize = null;
			for (Object nextItem : possibleList)
			{
				Camera.Size nextSize = (Camera.Size)nextItem;
				double nextscale = (double) nextSize.width / (double) nextSize.height;
				if (Math.abs(nextscale - scale) > aspectDiff)
				{
					continue;
				}
				if (height > width)
				{
					// portrait
					if (nextSize.height <= height)
					{
						continue;
					}
					if (Math.abs(nextSize.height - height) < bestDiff)
					{
						bestSize = nextSize;
						bestDiff = Math.abs(nextSize.height - height);
					}
				}
				else
				{
					// landscape
					if (nextSize.width <= width)
					{
						continue;
					}
					if (Math.abs(nextSize.width - width) < bestDiff)
					{
						bestSize = nextSize;
						bestDiff = Math.abs(nextSize.width - width);
					}
				}
			}
			if (bestSize != null)
			{
				return bestSize;
			}
			bestDiff = Double.MAX_VALUE;
			for (Object nextItem : possibleList)
			{
				Camera.Size nextSize = (Camera.Size)nextItem;
				if (height > width)
				{
					// portrait
					if (nextSize.height <= height)
					{
						continue;
					}
					if (Math.abs(nextSize.height - height) < bestDiff)
					{
						bestSize = nextSize;
						bestDiff = Math.abs(nextSize.height - height);
					}
				}
				else
				{
					// landscape
					if (nextSize.width <= width)
					{
						continue;
					}
					if (Math.abs(nextSize.width - width) < bestDiff)
					{
						bestSize = nextSize;
						bestDiff = Math.abs(nextSize.width - width);
					}
				}
			}
			return bestSize;
		}
		
		/**
		 * Picks the size whose height is nearest to the view height (above or below) among sizes
		 * whose ratio is within 0.1 of the view's ratio. It falls back to the nearest height over
		 * all sizes, so null comes back only for a null or empty list.
		 */
		private Camera.Size chooseBestPreviewSize(List possibleList, int width, int height)
		{
			double aspectDiff = 0.1;	// max. aspect difference to be considered possible
			double targetScale = (double) width / (double) height;
			double bestDiff = Double.MAX_VALUE;	// the top selected difference
			if (possibleList == null)
			{
				return null;
			}
			Camera.Size bestSize = null;
			for (Object nextItem : possibleList)
			{
				Camera.Size nextSize = (Camera.Size)nextItem;
				double nextScale = (double) nextSize.width / (double) nextSize.height;
				if (Math.abs(nextScale - targetScale) > aspectDiff)
				{
					continue;
				}
				if (Math.abs(nextSize.height - height) < bestDiff)
				{
					bestSize = nextSize;
					bestDiff = Math.abs(nextSize.height - height);
				}
			}
			if (bestSize != null)
			{
				return bestSize;
			}
			bestDiff = Double.MAX_VALUE;
			for (Object nextItem : possibleList)
			{
				Camera.Size nextSize = (Camera.Size)nextItem;
				if (Math.abs(nextSize.height - height) < bestDiff)
				{
					bestSize = nextSize;
					bestDiff = Math.abs(nextSize.height - height);
				}
			}
			return bestSize;
		}
		
		public void setCamera(Camera Cam)
		{
			camera = Cam;
			if (camera != null)
			{
				camera.stopPreview();
				// Only on this device model is the preview display orientation forced to 0.
				if (Build.MODEL.equals("ET45"))
				{
					camera.setDisplayOrientation(0);
				}
				Camera.Parameters params = camera.getParameters();
				supportedPreviewSizes = params.getSupportedPreviewSizes();
				supportedPictureSizes = params.getSupportedPictureSizes();
				// Triggers onMeasure again now that the supported-size lists are known, so
				// previewSize and pictureSize get chosen.
				requestLayout();
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
			// layout() below calls onLayout again; the centering flag stops that nested call from
			// re-centering.
			if (changed && !centering)
			{
				final int width = r - l;
				final int height = b - t;
				int previewWidth = width;
				int previewHeight = height;
				if (previewSize != null)
				{
					previewWidth = previewSize.width;
					previewHeight = previewSize.height;
				}
				// Center the preview, keeping its aspect ratio
				centering = true;
				// Cross-multiplication compares aspect ratios without division. Example: a
				// 1080x1920 view and a 1920x1080 preview give 1,166,400 against 3,686,400, so the
				// height is scaled to 1080*1080/1920 = 607 and the view is laid out from 656 to
				// 1263 vertically.
				if (width * previewHeight > height * previewWidth)
				{
					final int scaledWidth = height * previewWidth / previewHeight;
					layout((width - scaledWidth) / 2, 0, (width + scaledWidth) / 2, height);
				}
				else
				{
					final int scaledHeight = width * previewHeight / previewWidth;
					layout(0, (height - scaledHeight) / 2, width, (height + scaledHeight) / 2);
				}
				centering = false;
			}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
			setMeasuredDimension(width, height);
			// The picture size is matched to the view's width/height ratio, while the preview uses
			// its own matching by height.
			double ratio = (double) width / (double) height;
			if (supportedPreviewSizes != null)
			{
				previewSize = chooseBestPreviewSize(supportedPreviewSizes, width, height);
			}
			if (supportedPictureSizes != null)
			{
				pictureSize = chooseClosestAspectSize(supportedPictureSizes, width, height, ratio);
			}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
	        FileLogger.logInfo(CameraActivity.this, name, "surfaceChanged() didn't expect that");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// Runs after layout, so previewSize and pictureSize hold the sizes chosen in
			// onMeasure.
			camera.stopPreview();
			if (holder == null)
			{
				return;
			}
	        try
	        {
	            if (camera != null)
	            {
	                camera.setPreviewDisplay(holder);
	            }
	        }
	        catch (IOException io)
	        {
	        	FileLogger.logErrorWithThrowable(CameraActivity.this, name, "IOException caused by setPreviewDisplay()", io);
	        }
			Camera.Parameters params = camera.getParameters();
			List<String> supportedFocusModes = params.getSupportedFocusModes();
			// Continuous-picture focus and auto flash are set only when the camera lists them; the
			// flash list may be null.
			if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			List<String> supportedFlashModes = params.getSupportedFlashModes();
			if ((supportedFlashModes != null) &&
				supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO))
			{
				params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
			params.setPreviewSize(previewSize.width, previewSize.height);
			params.setPictureSize(pictureSize.width, pictureSize.height);
			params.setPictureFormat(ImageFormat.JPEG);
			requestLayout();
			camera.setParameters(params);
			camera.startPreview();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// Releases the shared camera when the surface goes away; onPause's later releaseCamera
			// call then finds it null.
			releaseCamera();
		}
	}

	private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
	{	
		@Override
		public void onPictureTaken(byte[] data, Camera cam)
		{
			// A result arriving after the activity began finishing is ignored, and no result is
			// set.
			if (isFinishing())
			{
				return;
			}
			Intent resultIntent = new Intent();
			try
			{
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				Matrix matrix = new Matrix();
				int rotation = CameraActivity.this.rotation;
				matrix.postRotate(rotation);
				// Rotates the decoded JPEG by the button rotation so that the saved image matches
				// how the device was held.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		        int resizeWidth = bitmap.getWidth();
		        int resizeHeight = bitmap.getHeight();
				// The width is capped first, then the height. Example: 1944x2592 with a 1000 cap
				// becomes 1000x1333 and then 750x1000.
				if (resizeWidth > maxWidth)
				{
					float factor = (float) resizeWidth / maxWidth;
					resizeWidth = maxWidth;
					resizeHeight = (int)(resizeHeight / factor);
				}
				if (resizeHeight > maxHeight)
				{
					float factor = (float) resizeHeight / maxHeight;
					resizeHeight = maxHeight;
					resizeWidth = (int)(resizeWidth / factor);
				}
				bitmap = Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, false);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
				outputStream.close();
				// Each capture is written to the same image.jpg at the external storage root,
				// replacing the previous one.
				File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
				file.createNewFile();
				FileOutputStream outputFile = new FileOutputStream(file);
				try
				{
					outputFile.write(outputStream.toByteArray());
				}
				finally
				{
					outputFile.close();
				}
	            // The caller gets a file: URI in the result intent's data.
	            resultIntent.setData(Uri.fromFile(file));
				setResult(Activity.RESULT_OK, resultIntent);
			}
			catch(Exception e)
			{
				FileLogger.logErrorWithThrowable(CameraActivity.this, tag, "onPictureTaken(): could not write file to disk", e);
				e.printStackTrace();
				setResult(Activity.RESULT_CANCELED, resultIntent);
			}
			// Runs on success and on failure, so the activity ends after every delivered picture.
			finish();
		}	 
	};
	
	/**
	 * Turns raw sensor orientation plus display rotation into one of four right angles, with dead
	 * zones that keep the previous value.
	 */
	private class RotationCalculator
	{
//		PROPERTIES
		private int deviceOrientation;
		private int displayRotation;
		private int baseRotation;
//		CONSTRUCTOR
		public RotationCalculator(int baseRotation)
		{
			this.baseRotation = baseRotation;
		}
//		METHODS
		public RotationCalculator setDeviceOrientation(int orientation)
		{
			deviceOrientation = orientation;
			return this;
		}
		
		public RotationCalculator setDisplayRotation(int rotation)
		{
			// Any other value leaves displayRotation at 0.
			switch (rotation)
			{
				case Surface.ROTATION_0:
					displayRotation = 0;
					break;
				case Surface.ROTATION_90:
					displayRotation = 90;
					break;
				case Surface.ROTATION_180:
					displayRotation = 180;
					break;
				case Surface.ROTATION_270:
					displayRotation = 270;
					break;
			}
			return this;
		}
		
		public int computeRotation()
		{
			int inferredRotation = (deviceOrientation + displayRotation) % 360;
			// Angles within 25 degrees of 0 (including the -1 reported when orientation is
			// unknown) give 0. The bands 65-115, 155-205 and 245-295 map to 90, 180 and 270.
			// Example: 80 gives 90, while 40 keeps baseRotation.
			if (inferredRotation < 335 && inferredRotation > 25)
			{
				if ((inferredRotation >= 65) && (inferredRotation <= 115))
				{
					baseRotation = 90;
				}
				else if ((inferredRotation >= 245) && (inferredRotation <= 295))
				{
					baseRotation = 270;
				}
				else if ((inferredRotation >= 155) && (inferredRotation <= 205))
				{
					baseRotation = 180;
				}
			}
			else
			{
				baseRotation = 0;
			}
			return baseRotation;
		}
	}
}
