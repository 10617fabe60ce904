package com.renvinor.ui;

import android.os.Handler;
import android.os.Message;

import com.renvinor.components.MutableMapPos;
import com.renvinor.geometry.VectorElement;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for handling map events.
 */

public abstract class MapListener
{
	/**
	 * Created with no Looper, so it binds to the constructing thread's Looper; building a
	 * MapListener on a thread without one throws. Every callback below runs on that thread,
	 * whichever thread calls the Internal methods.
	 */
	private final Handler handler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			// Codes must match the senders: 0 moved, 1 map click, 2 element click, 3 label click,
			// 4 and 5 background tasks.
			switch (msg.what) {
			case 0:
				onMapMoved();
				break;
			case 1:
				final MutableMapPos pos = (MutableMapPos) msg.obj;
				// arg1 carries longClick as 1 or 0.
				onMapClicked(pos.x, pos.y, msg.arg1 != 0);
				break;
			case 2:
				final VectorElementClick click = (VectorElementClick) msg.obj;
				onVectorElementClicked(click.element, click.mapX, click.mapY, msg.arg1 != 0);
				break;
			case 3:
				onLabelClicked((VectorElement) msg.obj, msg.arg1 != 0);
				break;
			case 4:
				onBackgroundTasksStarted();
				break;
			case 5:
				onBackgroundTasksFinished();
				break;
			}
		}
	};
	
	/**
	 * Read and changed only under this object's lock.
	 */
	private int backgroundTaskCounter = 0;

	/**
	 * Called when map view initialization is finished. Analog to OpenGL ES
	 * Renderer onSurfaceCreated event.
	 *
	 * @param gl GL10 instance, useful for non-cached OpenGL ES resource creation
	 * @param config EGLConfig instance
	 */
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config){
	}

	/**
	 * Called when map view layout changed. Analog to OpenGL ES Renderer
	 * onSurfaceChanged event.
	 * 
	 *
	 * @param gl GL10 instance, useful for non-cached OpenGL ES resource creation
	 * @param width
	 *            width of the image, in pixels
	 * @param height
	 *            height of the image, in pixels
	 */
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
	}

	/**
	 * Called when map view frame must be drawn. Analog to OpenGL ES Renderer onDrawFrame event.
	 *
	 * @param gl GL10 instance, useful for non-cached OpenGL ES resource creation
	 */
	public void onDrawFrame(final GL10 gl){	
	}

	/**
	 * Called when map view frame must be drawn before 3D OpenGL ES elements are rendered.
	 * Use it for 2D only animations or movements.
	 *
	 * @param gl GL10 instance, useful for non-cached OpenGL ES resource creation
	 * @param deltaTime time passed since last frame, for iteration based movement or animation
	 */
	public void onDrawFrameBefore3D(GL10 gl, float deltaTime){	
	}
	
	/**
	 * Called when map view frame must be drawn after 3D OpenGL ES elements are rendered.
	 * Use it for 2D only overlay elements.
	 *
	 * @param gl GL10 instance, useful for non-cached OpenGL ES resource creation
     * @param deltaTime time passed since last frame, for iteration based movement or animation
	 */
	public void onDrawFrameAfter3D(GL10 gl, float deltaTime){	
	}

	/**
	 * Called when map is moved or put to single location.
	 */
	public abstract void onMapMoved();

    public final void onMapMovedInternal(){
        // Internal methods only post; the listener runs later on the handler's thread, in the
        // order posted.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
	}

	/**
	 * Called when map is clicked.
	 *
	 * @param mapPosX map coordinate X in internal projection
	 * @param mapPosY map coordinate Y in internal projection
	 * @param longClick true if long click detected
	 */
	public abstract void onMapClicked(double mapPosX, double mapPosY, boolean longClick);

    public final void onMapClickedInternal(double mapPosX, double mapPosY, boolean longClick){
        Message msg = new Message();
        msg.what = 1;
        // A Message holds only ints and one object, so the two doubles travel in a new holder per
        // call.
        msg.obj = new MutableMapPos(mapPosX, mapPosY);
        msg.arg1 = longClick ? 1 : 0;
        handler.sendMessage(msg);
	}

	/**
	 * Called when vector element geometry is clicked.
	 *
	 * @param element actual vector element being clicked
	 * @param mapPosX map coordinate X in internal projection
	 * @param mapPosY map coordinate Y in internal projection
	 * @param longClick true if long click detected
	 */
	public abstract void onVectorElementClicked(VectorElement element, double mapPosX, double mapPosY, boolean longClick);

    public final void onVectorElementClickedInternal(VectorElement element, double mapPosX, double mapPosY, boolean longClick){
        Message msg = new Message();
        msg.what = 2;
        msg.obj = new VectorElementClick(element, mapPosX, mapPosY);
        msg.arg1 = longClick ? 1 : 0;
        handler.sendMessage(msg);
    }

	/**
	 * Called when vector element label is clicked.
	 *
	 * @param element actual vector element being clicked
	 * @param longClick true if long click detected
	 */
	public abstract void onLabelClicked(VectorElement element, boolean longClick);

    public final void onLabelClickedInternal(VectorElement element, boolean longClick){
        Message msg = new Message();
        msg.what = 3;
        msg.obj = element;
        msg.arg1 = longClick ? 1 : 0;
        handler.sendMessage(msg);
    }

    /**
	 * If this returns true, map label is shown on screen on click event.
	 * Return false if you want to handle label appearance yourself.
	 *
	 * @param element
	 *            actual vector element being clicked
	 * @param longTouchPerformed
	 *            true if long click detected
	 */
    public boolean showLabelOnVectorElementClick(final VectorElement element, final boolean longTouchPerformed){
    	// By default a short click shows the label and a long click does not.
    	return longTouchPerformed == false; // by default show normal label with short (click) touch.
    }

	/**
	 * @return number of background tasks currently running
	 */
	public final synchronized int getBackgroundTaskCounter(){
		return backgroundTaskCounter;
	}

	public final synchronized void onBackgroundTaskStartedInternal(){
		// Posts only on the 0 to 1 step, so three overlapping tasks give one started message.
		if (backgroundTaskCounter++ == 0) {
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
		}
	}

	public final synchronized void onBackgroundTaskFinishedInternal(){
		// Each call must pair with an earlier start; the finished message goes only when the count
		// returns to 0.
		if (--backgroundTaskCounter == 0) {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);
		}
	}

	/**
	 * Called when a background task that prevents smooth rendering has started
	 */
	public void onBackgroundTasksStarted(){
	}


	/**
	 * Called when the final background task that prevents smooth rendering has finished
	 */
	public void onBackgroundTasksFinished(){
	}

	private static class VectorElementClick {
		final VectorElement element;
		final double mapX;
		final double mapY;

		VectorElementClick(VectorElement element, double mapX, double mapY) {
			this.element = element;
			this.mapX = mapX;
			this.mapY = mapY;
		}
	}
}
