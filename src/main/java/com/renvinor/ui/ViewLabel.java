/*
 * Renders an Android View into an offscreen bitmap and composes it, with an optional title, into a
 * rounded bubble texture with a downward pointer. onShow starts a task on the handler that
 * re-posts itself, polls the view for size, scroll and content changes, redraws the bitmap and
 * asks the surface to render. drawMarkerLabel copies that bitmap into the texture and clears the
 * dirty flag; bitmapLock keeps the two sides from touching the bitmap at once. onHide stops the
 * task and drops the touch matrix, and onTouchEvent uses that matrix to map surface touches into
 * view coordinates and replay them on the handler.
 */
package com.renvinor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.renvinor.components.TextureInfo;
import com.renvinor.style.LabelStyle;

/**
 * Custom label view that draws given {@link View} on background bitmap.
 * 
 * Simulates scrolling, touch handling and keeps the view updated.
 * 
 */
public class ViewLabel extends Label {

    /**
     * Built with no builder settings; used by the two shorter constructors.
     */
    private static final LabelStyle defaultStyle = LabelStyle.builder().build();
    private final Handler handler;
    /**
     * Starting at -1 means a view at scroll 0 counts as scrolled on the first poll, forcing an
     * initial draw.
     */
    private int scrollX = -1; // used to detect scrolling
    private int scrollY = -1;
    /**
     * Set by onShow, cleared by onHide; onTouchEvent reads it once into a local so it cannot
     * become null between the check and the use.
     */
    private volatile Matrix matrix;
    /**
     * Replaced by a view-sized bitmap once the view reports a positive size; reads and writes are
     * done under bitmapLock.
     */
    private Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // placeholder bitmap
    private final Object bitmapLock = new Object();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable updateTask;
    private final View view;
    private final String title;
    private final int titleWidth;
    private final int titleHeight;
    private int viewWidth;
    private int viewHeight;
    private final LabelStyle style;
    /**
     * Set after the bitmap is redrawn and cleared when drawMarkerLabel copies it, so isDirty
     * reports whether the texture is stale.
     */
    private volatile boolean dirty = false;
    private boolean touchHandlingMode = false;

    public ViewLabel(final View view, final Handler handler) {
        this(null, view, handler);
    }

    public ViewLabel(final String title, final View view, final Handler handler) {
        this(title, view, handler, defaultStyle);
    }

    public ViewLabel(final String title, final View view, final Handler handler, final LabelStyle style) {
        super();
        this.style = style;
        this.title = title;
        this.view = view;
        this.handler = handler;
        // Title size is measured once with the title paint settings; without a title both sizes
        // stay 0 and add nothing to the layout.
        if (title != null) {
            paint.setTextAlign(style.titleAlign);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(style.titleFont);
            paint.setTextSize(style.titleSize);
            final Rect textBounds = new Rect();
            paint.getTextBounds(title, 0, title.length(), textBounds);
            titleWidth = textBounds.width();
            titleHeight = textBounds.height();
        } else {
            titleWidth = 0;
            titleHeight = 0;
        }
        // May be 0 if the view is not laid out yet; the update task refreshes both sizes when the
        // view size changes.
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
    }

    @Override
    public TextureInfo drawMarkerLabel() {
        // Example: titleWidth 80, viewWidth 100, edgePadding 5 give width max(80, 110) = 110;
        // titleHeight 20, viewHeight 50, linePadding 4 give height 84, and triangleSize 16 with
        // borderSize 2 adds 14 rows for the pointer.
        final int width = Math.max(titleWidth, viewWidth + style.edgePadding * 2);
        final int height = titleHeight + viewHeight + style.edgePadding * 2 + style.linePadding;
        final TextureInfo texture = getTextureInfo(width, height + Math.max(0, style.triangleSize - style.borderSize));
        final Canvas canvas = new Canvas(texture.bitmap);
        paint.setColor(style.borderColor);
        // The outer rounded rect in border colour, then an inner one inset by borderSize in
        // background colour, leaves a border ring.
        RectF pathRect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(pathRect, style.roundedOutside, style.roundedOutside, paint);
        paint.setColor(style.backgroundColor);
        pathRect = new RectF(style.borderSize, style.borderSize, width - style.borderSize, height - style.borderSize);
        canvas.drawRoundRect(pathRect, style.roundedInside, style.roundedInside, paint);

        // The outer triangle is triangleSize wide at the top and points down; the inner one is
        // inset by 1.4 times the border, truncated, so a border of 2 gives an indent of 2.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(style.triangleSize, 0);
        path.lineTo(style.triangleSize / 2, style.triangleSize);
        path.lineTo(0, 0);
        float triangleIndent = (int) (style.borderSize * 1.4);
        Path path2 = new Path();
        path2.moveTo(triangleIndent, 0);
        path2.lineTo(style.triangleSize - triangleIndent, 0);
        path2.lineTo(style.triangleSize / 2, style.triangleSize - 1.5f * triangleIndent);
        path2.lineTo(triangleIndent, 0);
        // Centres the pointer and starts it at height - borderSize so the inner triangle paints
        // over the bubble's bottom border and joins both interiors.
        canvas.translate(width / 2 - style.triangleSize / 2, height - style.borderSize);
        paint.setColor(style.borderColor);
        canvas.drawPath(path, paint);
        paint.setColor(style.backgroundColor);
        canvas.drawPath(path2, paint);
        // Clears the translation so the title and bitmap are placed in texture coordinates.
        canvas.setMatrix(null);

        // Add title text:
        if (title != null) {
            paint.setColor(style.titleColor);
            paint.setTypeface(style.titleFont);
            paint.setTextSize(style.titleSize);
            // y is the text baseline, so the title sits just below the top edge padding.
            canvas.drawText(title, width / 2, style.edgePadding + titleHeight, paint);
        }

        // Add view bitmap
        synchronized (bitmapLock) {
            dirty = false;
            // Centred horizontally: with width 110 and viewWidth 100 the bitmap starts at x = 5.
            canvas.drawBitmap(bitmap, (width - viewWidth) / 2, style.edgePadding + titleHeight, null);
        }
        return texture;
    }

    @Override
    public float getMarkerLabelAlpha() {
        return style.alpha;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    public boolean isTouchHandlingMode() {
        return touchHandlingMode;
    }

    @Override
    public void onHide(final GLSurfaceView surfaceView) {
        // Removing the callbacks breaks the re-post loop; nulling the task lets the next onShow
        // start a new one.
        if (updateTask != null) {
            handler.removeCallbacks(updateTask);
            updateTask = null;
        }
        matrix = null;
    }

    @Override
    public void onShow(final GLSurfaceView surfaceView, final float x, final float y) {
        // Only one task is created per show; repeated onShow calls just recompute the touch
        // matrix.
        if (updateTask == null) {
            updateTask = new Runnable() {

                @Override
                public void run() {
                    // This local shadows the field; any failure of the reflective call, such as a
                    // missing method or a non-Boolean result, leaves it true.
                    boolean dirty = true; // views without an isDirty method are always redrawn
                    try {
                        // ask the view whether its content has changed
                        dirty = (Boolean) view.getClass().getMethod("isDirty").invoke(view);
                    } catch (Exception e) {
                    }

                    synchronized (bitmapLock) {
                        // The bitmap is reallocated only when the view has a positive size that
                        // differs from it; the old one is recycled and a full redraw is forced.
                        if (view.getWidth() > 0 && view.getHeight() > 0
                                && (bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight())) {
                            bitmap.recycle();
                            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                            viewWidth = view.getWidth();
                            viewHeight = view.getHeight();
                            dirty = true;
                        }
                    }
                    if (scrollX != view.getScrollX() || scrollY != view.getScrollY()) {
                        scrollX = view.getScrollX();
                        scrollY = view.getScrollY();
                        dirty = true;
                    }
                    if (dirty) {
                        synchronized (bitmapLock) {
                            final Canvas canvas = new Canvas(bitmap);
                            // Shifting by the negative scroll puts the scrolled region at the
                            // bitmap origin.
                            canvas.translate(-view.getScrollX(), -view.getScrollY());
                            view.draw(canvas);
                            ViewLabel.this.dirty = true;
                        }
                        surfaceView.requestRender();
                    }
                    // Re-posting keeps polling at the pace of the handler queue until onHide
                    // removes the callback.
                    handler.post(updateTask); // post update to the end of message queue
                }
            };
            handler.post(updateTask);
        }

        matrix = new Matrix();
        // Maps surface coordinates to view coordinates, with y counted from the surface bottom: x
        // = 300, viewWidth 100 translates x by -250, so a touch at 300 lands at view x 50; surface
        // height 800, edgePadding 5, viewHeight 50, y = 200 translate y by -545, so a touch at 545
        // lands at view y 0.
        matrix.setTranslate(-(x - viewWidth / 2), -(surfaceView.getHeight() - (style.edgePadding + viewHeight + y)));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Off by default, so touches pass through unless the mode is enabled.
        if (!touchHandlingMode) {
            return false;
        }
        final Matrix matrix = this.matrix;
        if (matrix == null) {
            return false;
        }
        final float[] point = new float[] { event.getX(), event.getY() };
        matrix.mapPoints(point);
        // Touches outside the view rectangle are not consumed.
        if (point[0] < 0 || point[1] < 0 || point[0] >= viewWidth || point[1] >= viewHeight) {
            return false;
        }
        // A copy is dispatched because delivery happens later on the handler; it is recycled after
        // dispatch.
        final MotionEvent copy = MotionEvent.obtain(event);
        copy.setLocation(point[0], point[1]);

        // dispatch the copied event on the handler thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.dispatchTouchEvent(copy);
                copy.recycle();
            }
        });
        // Reports the event as consumed even though the view receives it later.
        return true;
    }

    public void setTouchHandlingMode(final boolean touchHandlingMode) {
        this.touchHandlingMode = touchHandlingMode;
    }
}
