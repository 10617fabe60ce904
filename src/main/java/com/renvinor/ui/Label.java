package com.renvinor.ui;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renvinor.components.TextureInfo;
import com.renvinor.utils.Utils;

/**
 * Base class for marker labels.
 */

public abstract class Label {

    public abstract TextureInfo drawMarkerLabel();

    /**
     * Called when label is shown.
     *
     * @param glView GLSurfaceView instance, can be used for scheduling rendering
     */
    public void onShow(final GLSurfaceView glView, final float pointX, final float pointY){
    }

    /**
     * Called when label is hidden.
     *
     * @param glView GLSurfaceView instance, can be used for scheduling rendering
     */
    public void onHide(final GLSurfaceView glView){
    }

    /**
     * Override this method to handle touch events that hit actual displayed label (text & bubble).
     * @param event touch event
     * @return true to swallow the event
     */
    public boolean onTouchEvent(final MotionEvent event){
    	return false;
    }

    /**
     * Check if label texture needs repainting;
     * for example it may rely on some animation that only updates itself in drawMarkerLabel().
     * @return true if label texture must be redrawn
     */
    public boolean isDirty(){
    	return false;
    }

    protected TextureInfo getTextureInfo(final int width, final int height) {
        // Bitmap is padded to Utils.upperPow2 sizes; textureCoords select the label's part, e.g.
        // 100 x 50 in 128 x 64 gives relw and relh of 0.78125.
        final int newWidth = Utils.upperPow2(width);
        final int newHeight = Utils.upperPow2(height);
        float relw = ((float) width) / ((float) newWidth);
        float relh = ((float)height) / ((float) newHeight);
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Bottom-left, bottom-right, top-left, top-right of the used area, with v counted from the
        // bitmap's top row.
        float[] textureCoords = new float[] { 0, relh, relw, relh, 0, 0, relw, 0 };
        // TextureInfo keeps the unpadded size.
        return new TextureInfo(bitmap, textureCoords, (float) width, (float) height);
    }

	/**
	 * @return uniform alpha factor for entire label.
	 */
	public float getMarkerLabelAlpha() {
		return 1;
	}
}
