package com.renvinor.touchhandlers.click;

import com.renvinor.components.Options;
import com.renvinor.touchhandlers.TouchHandler;

/**
 * Thread for deciding click events type.
 */
public class ClickThread
    extends Thread
{
	private static final int PRESS = 1;
	private static final int RELEASE = 2;
	private static final int DUAL_CLICK = 3;
	
	private int state;
	private long pressDeadline;
	private long releaseDeadline;
	private long dualDeadline;
	private long secondPressDeadline;
	private int pointerCount;
	private float touchX;
	private float touchY;
	private float secondX;
	private float secondY;
	private float pad;
	private float travelled;
	private volatile boolean finished;
	private volatile boolean clicked;
	private volatile boolean pending;
	
	private TouchHandler handler;
	private Options options;
	
	/**
	 * Reset click thread to single click event. Should be called each time new press event occurred.
	 */
	public void reset(){
		// With click type detection a press held 400 ms becomes a long click, a second pointer
		// counts toward a dual click only within 100 ms of the press, and a dual click must end
		// within 400 ms of the press. Without detection every deadline is already past (now - 1,
		// dual now - 2), so the first check ends the wait at once.
		pressDeadline = System.currentTimeMillis()
				+ (options.isClickTypeDetection() ? 400 : -1);
		releaseDeadline = System.currentTimeMillis()
				+ (options.isClickTypeDetection() ? 400 : -1);
		secondPressDeadline = System.currentTimeMillis()
				+ (options.isClickTypeDetection() ? 100 : -1);
		dualDeadline = secondPressDeadline
		+ (options.isClickTypeDetection() ? 300 : -1);
		state = PRESS;
		pointerCount = 0;
		travelled = 0;
		pad = 0;
		finished = false;
		clicked = false;
		pending = true;
		// pending and the deadlines are set before notify, so the woken thread starts from this
		// press and not the last gesture.
		synchronized(this){
			// wake up thread
			this.notify();
		}
	}

	/**
	 * Check if click event is still pending.
	 * 
	 * @return true if click event is still pending, must not create new
	 */
	public boolean isPending() {
		return pending;
	}

	/**
	 * Must be called when pointer is lifted from screen. 
	 */
	public void onRelease() {
		pointerCount--;
		// releaseDeadline still counts from the press, so a lift at 300 ms leaves 100 ms for a
		// second press that makes a double click.
		if (state == PRESS){
			synchronized (this) {
				if (!finished) {
					state = RELEASE;
				}
			}
		} else if (state == DUAL_CLICK){
			if (pointerCount == 0){
				finished = true;
			} else if (pointerCount == 1) {
				// When one of two pointers lifts, tracking continues from the second pointer's
				// position.
				touchX = secondX;
				touchY = secondY;
			}
		}
	}
	
	/**
	 * Must be called when pointer is moved on screen.
	 * 
	 * @param x current pointer screen X coordinate
	 * @param y current pointer screen Y coordinate
	 */
	public void onMove(final float x, final float y) {
		if (finished) return;
		// travelled is summed along the whole path in x plus y, so 7 px right then 5 px back
		// counts as 12 and ends the wait as a drag.
		travelled += Math.abs(x - touchX);
		travelled += Math.abs(y - touchY);
		touchX = x;
	    touchY = y;
	    if (state == PRESS) {
	    	if (travelled >= 12.0f){
	    		finished = true;
	    		clicked = true;
	    	}
	    } else if (state == DUAL_CLICK){
	    	// In dual mode a drag needs 15 px and both pointers still down.
	    	if (travelled >= 15.0f && pointerCount == 2 ){
	    		finished = true;
	    		clicked = true;
	    	}
	    }
	}

	/**
	 * Must be called when second pointed is placed on screen. First pointer is not released.
	 * 
	 * @param x second pointer screen X coordinate
	 * @param y second pointer screen Y coordinate
	 */
	public void onSecondPointerDown(final float x, final float y) {
		// Counted before the finished check so pointerCount stays right after the gesture is
		// decided.
		pointerCount++;
		if (finished) return;
		secondX = x;
		secondY = y;
		state = DUAL_CLICK;
		// second click must happen before deadline
		if (System.currentTimeMillis() > secondPressDeadline){
			finished = true;
		clicked = true;
		}
	}

	/**
	 * Check pending press action.
	 * 
	 * @param currentTime
	 *            current system time
	 */
	private void checkPressTimeout(final long currentTime) {
		synchronized (this) {
			if (currentTime >= pressDeadline && state == PRESS){
				finished = true;
			}
		}
	}
	
	/**
	 * Check pending release action.
	 * 
	 * @param currentTime
	 *            current system time
	 */
	private void checkReleaseTimeout(final long currentTime) {
		if (currentTime >= releaseDeadline){
			finished = true;
			clicked = true;
		}
	}
	
	/**
	 * Check pending dual click action (double click or two finger click).
	 * 
	 * @param currentTime
	 *            current system time
	 */
	private void checkDualTimeout(final long currentTime) {
		if (currentTime >= dualDeadline){
			finished = true;
			clicked = true;
		}
	}

	/**
	 * Must be called when pointer is placed on screen.
	 * A press after a release completes a double click.
	 * 
	 * @param x pointer screen X coordinate
	 * @param y pointer screen Y coordinate
	 */
	public void onPress(final float x, final float y) {
		pointerCount++;
		touchX = x;
		touchY = y;
		// A new press while in RELEASE ends the wait with clicked false, which dispatches a double
		// click.
		if (state == RELEASE) {
			finished = true;
		}
	}

	/**
	 * dispatch single click event to handler
	 * 
	 * @param handler TouchHandler
	 */
	private void dispatchSingleEvent(final TouchHandler handler){
		// In PRESS, clicked is set only by moving 12 px, so it starts a drag; otherwise
		// pressDeadline passed and it is a long click.
		if (!options.isClickTypeDetection()){
			handler.singlePointer(touchX, touchY);
			handler.click(touchX, touchY);
			pending = false;
		} else if (clicked) {
			handler.singlePointer(touchX, touchY);
			pending = false;
		} else {
			handler.longClick(touchX, touchY);
			pending = false;
		}
	}
	
	/**
	 * dispatch click or double click event to handler
	 * 
	 * @param handler TouchHandler
	 */
	private void dispatchDoubleClick(final TouchHandler handler) {
		// clicked is set only when releaseDeadline passes, so this was one tap; otherwise a second
		// press came first.
		if (clicked) {
			handler.click(touchX, touchY);
			pending = false;
		} else {
			handler.doubleClick(touchX, touchY);
			pending = false;
		}
	}
	
	/**
	 * dispatch dual click event to handler
	 * 
	 * @param handler TouchHandler
	 */
	private void dispatchDualClick(final TouchHandler handler) {
		// clicked means a timeout, a 15 px move or a late second pointer; the pointers still down
		// decide how tracking continues. Not clicked means both lifted before dualDeadline.
		if (clicked) {
			if (pointerCount == 1){
				handler.singlePointer(touchX, touchY);
			} else if (pointerCount >= 2){
				handler.dualPointer(touchX, touchY, secondX, secondY);
			}
			pending = false;
		} else {
			handler.dualClick();
			pending = false;
		}
	}
	
	/**
	 * constructor
	 * 
	 * @param handler owning TouchListener
	 * @param options map options
	 */
	public ClickThread(final TouchHandler handler, final Options options){
		super("ClickThread");
		this.handler = handler;
		this.options = options;
		// pending starts false, so the started thread waits until the first reset.
		setPriority(MIN_PRIORITY);
		start();
	}

	/**
	 * Remove single pointer from pointer tracking. 
	 */
	public void removePointer() {
		pointerCount--;
	}

	/**
	 * Detach TouchListener from thread.
	 */
	public void detachHandler() {
		// Cleared under the same lock run checks; notify wakes an idle thread so it returns.
		synchronized (this) {
			handler = null;
			this.notify();
		}
	}
	
	/**
	 * Clear references to other objects.
	 */
	public void dispose(){
		// Returns only after run has exited, which needs detachHandler first; if interrupted, the
		// references are kept.
		try {
			// insure Thread is terminated
			this.join();
		} catch (InterruptedException e) {
			return;
		}
		handler = null;
		options = null;
	}

	@Override
	public void run() {
		while (true){
			if (!pending) {
				synchronized(this){
					// check if handler was set to null under synchronized section
					if (handler == null){
						return;
					}
					try {
						if (!pending) {
							this.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// check again if handler was set to null when thread was sleeping
					if (handler == null){
						return;
					}
				}
			}
			// wait loop
			while (!finished) {
				// Spins with yield at minimum priority, reading the clock on every pass.
				long currentTime = System.currentTimeMillis();
				switch (state) {
				case PRESS:
					checkPressTimeout(currentTime);
					break;
				case RELEASE:
					checkReleaseTimeout(currentTime);
					break;
				case DUAL_CLICK:
					checkDualTimeout(currentTime);
					break;
				}
				yield();
			}
			
			TouchHandler savedHandler = null;
			// copy handler reference, it might become null
			synchronized(this){
				savedHandler = handler;
			}
			// Detached during the gesture: it is not dispatched and the thread ends.
			if (savedHandler == null){
				return;
			}

			switch (state) {
			case PRESS:
				dispatchSingleEvent(savedHandler);
				break;
			case RELEASE:
				dispatchDoubleClick(savedHandler);
				break;
			case DUAL_CLICK:
				dispatchDualClick(savedHandler);
				break;
			}
		}
	}	
}
