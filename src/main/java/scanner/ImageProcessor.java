package scanner;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;
import com.rendara.mlbarcodescanner.GraphicOverlay;

/**
 * Processes the camera frames of the analysis use case.
 */
public interface ImageProcessor
{
    /**
     * Runs detection on one frame and draws the results on the overlay. The frame is closed when
     * detection ends.
     */
    void process(ImageProxy image, GraphicOverlay graphicOverlay) throws MlKitException;

    /**
     * Stops the processor; later results are dropped.
     */
    void stop();
}
