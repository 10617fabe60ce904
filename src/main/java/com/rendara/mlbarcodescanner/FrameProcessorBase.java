/*
 * Turns each CameraX frame into an ML Kit InputImage, using the frame's rotation, and passes it to
 * the subclass's detectInImage. The resulting Task's outcome is routed to onSuccess or onFailure
 * on the main executor. Once stop sets isShutdown, new frames are closed at once and late results
 * are dropped.
 */
package com.rendara.mlbarcodescanner;

import android.content.Context;
import android.util.Log;

import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Executor;

import scanner.ImageProcessor;

/**
 * Runs a detector on each analysis frame. Results are handed to onSuccess on the main thread,
 * after the overlay is cleared, and the frame is closed when detection ends.
 */
public abstract class FrameProcessorBase implements ImageProcessor
{
    private static final String TAG = "FrameProcessorBase";

    /**
     * The main-thread executor; all three Task listeners run on it, so onSuccess and onFailure may
     * touch views.
     */
    private final Executor executor;

    private boolean isShutdown;

    protected FrameProcessorBase(Context context)
    {
        executor = ContextCompat.getMainExecutor(context);
    }

    protected abstract Task detectInImage(InputImage image);

    protected abstract void onSuccess(Object results, GraphicOverlay graphicOverlay);

    protected abstract void onFailure(Exception e);

    @Override
    public void process(ImageProxy image, GraphicOverlay graphicOverlay) throws MlKitException
    {
        // A frame with no media image, or any frame after stop, is closed straight away, because
        // CameraX analysis waits for each ImageProxy to be closed before delivering the next.
        if (isShutdown || image.getImage() == null)
        {
            image.close();
            return;
        }
        InputImage inputImage = InputImage.fromMediaImage(image.getImage(), image.getImageInfo().getRotationDegrees());
        // The complete listener closes the frame after success or failure, even after stop, so the
        // frame must not be used once the Task finishes.
        detectInImage(inputImage)
            .addOnSuccessListener(executor, results ->
            {
                if (isShutdown)
                {
                    return;
                }
                graphicOverlay.clear();
                onSuccess(results, graphicOverlay);
                graphicOverlay.postInvalidate();
            })
            .addOnFailureListener(executor, e ->
            {
                if (isShutdown)
                {
                    return;
                }
                Log.e(TAG, "Detection failed", e);
                onFailure(e);
            })
            .addOnCompleteListener(executor, task -> image.close());
    }

    @Override
    public void stop()
    {
        isShutdown = true;
    }
}
