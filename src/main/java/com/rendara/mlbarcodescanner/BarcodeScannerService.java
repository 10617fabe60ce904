package com.rendara.mlbarcodescanner;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

import scanner.FloatingScanWindow;
import scanner.ImageProcessor;
import scanner.ScanResultListener;
import scanner.ScannedCodeEvent;

import org.greenrobot.eventbus.EventBus;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.mlkit.common.MlKitException;

import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.concurrent.ExecutionException;

/**
 * A started, unbound service that is its own LifecycleOwner so CameraX can bind use cases to it.
 * It shows a floating scan window and posts results on the default EventBus.
 */
public class BarcodeScannerService extends Service implements ScanResultListener, LifecycleOwner
{
    private PreviewView previewView;

    private FloatingScanWindow floatingWindow;

    /**
     * The extras key of scan mode.
     */
    private static final String SCAN_MODE_KEY = "SCAN_MODE";

    /**
     * The extras value for single scan.
     */
    private static final String SINGLE_SCAN = "SingleScan";

    /**
     * The extras value for multiple scan.
     */
    private static final String MULTIPLE_SCAN = "MultipleScan";

    private static final String TAG = "BarcodeScannerService";

    private final int lensFacing = CameraSelector.LENS_FACING_BACK;

    /**
     * Driven by hand: ON_START is sent in initCameraProvider, and ON_STOP then ON_DESTROY in
     * onDestroy.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    private GraphicOverlay graphicOverlay;

    /**
     * Set on every analysis rebind so the first frame afterwards resizes the overlay.
     */
    private boolean needsOverlaySize;

    private ProcessCameraProvider cameraProvider;

    private Camera previewUseCase;

    private CameraSelector cameraSelector;

    private ImageProcessor imageProcessor;

    private ZoomSuggestionOptions detectorOptions;

    /**
     * Used to drop repeats of the same code. It is cleared only by onResultConfirmed.
     */
    private String lastScannedCode = null;

    private String lastScanType = null;

    private String scanMode = SINGLE_SCAN;

    /**
     * Bind camera use cases to lifecycle, that is responsible for binding the lifecycle
     * of cameras to the lifecycle owner.
     */
    private void bindAllCameraUseCases()
    {
        if (cameraProvider == null)
        {
            Log.e(TAG, "bindAllCameraUseCases() CameraProvider not available to bind use cases.");
            return;
        }
        // Unbinds first so a rebind does not stack old use cases. Preview must bind before
        // analysis because the detector options come from the bound camera.
        cameraProvider.unbindAll();
        bindPreviewUseCase();
        bindAnalysisUseCase();
    }

    /**
     * Create an analysis case to process the camera's frames.
     */
    private void bindAnalysisUseCase()
    {
        if (cameraProvider == null)
        {
            return;
        }

        // The previous processor is stopped before it is replaced.
        if (imageProcessor != null)
        {
            imageProcessor.stop();
        }
        try
        {
            Log.i(TAG, "Creating Barcode Detector Processor in Service");
            // detectorOptions is still null if the preview binding failed.
            imageProcessor = new BarcodeProcessor(BarcodeScannerService.this, BarcodeScannerService.this, detectorOptions);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Can not create image processor in Service.", e);
            return;
        }

        ImageAnalysis analysisUseCase = new ImageAnalysis.Builder().build();

        /**
         * The need for a graphic overlay size is true, which will be used at last for synchronized with the preview
         */
        needsOverlaySize = true;

        // The main executor runs processImage on the main thread, the same thread as the view
        // updates.
        analysisUseCase.setAnalyzer(ContextCompat.getMainExecutor(this), this::processImage);

        try
        {
            cameraProvider.bindToLifecycle(this, cameraSelector, analysisUseCase);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error binding analysis use case: ", e);
        }
    }

    /**
     * Create a linkage between the camera and camera preview by calling the bindToLifecycle.
     */
    private void bindPreviewUseCase()
    {
        if (cameraProvider == null || previewView == null)
        {
            return;
        }

        Preview previewUseCase = new Preview.Builder().build();
        previewView.getSurfaceProvider();
        previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());

        try
        {
            this.previewUseCase = cameraProvider.bindToLifecycle(this, cameraSelector, previewUseCase);
            // Zoom options need a bound camera, so they are built only after binding succeeds.
            detectorOptions = createDetectorOptions(this.previewUseCase);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error binding preview use case: ", e);
        }
    }

    private void initCameraProvider()
    {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(
            () -> onCameraProviderReady(cameraProviderFuture), ContextCompat.getMainExecutor(this));

        // Runs synchronously, before the provider listener fires, so the lifecycle is already
        // started when use cases bind.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /**
     * Process the image to find the barcodes.
     */
    private void processImage(ImageProxy image)
    {
        if (graphicOverlay == null)
        {
            // Frames must be closed or ImageAnalysis stops delivering new ones.
            image.close();
            return;
        }
        // In order to synchronized with the preview, we modify the overlay view to change the width and height
        // according to the width and height of the image source information.
        if (needsOverlaySize)
        {
            final int rotationDegrees = image.getImageInfo().getRotationDegrees();
            // At 90 or 270 degrees, width and height swap so the overlay matches the upright
            // preview (640x480 at 90 gives 480x640).
            if (rotationDegrees == 0 || rotationDegrees == 180)
            {
                graphicOverlay.setImageSourceInfo(image.getWidth(), image.getHeight(), false);
            }
            else
            {
                graphicOverlay.setImageSourceInfo(image.getHeight(), image.getWidth(), false);
            }
            needsOverlaySize = false;
        }

        try
        {
            imageProcessor.process(image, graphicOverlay);
        }
        catch (MlKitException fpe)
        {
            Log.e(TAG, "Failed to process image in Service. Error: ", fpe);
        }
    }

    /**
     * Handle cameraProviderFuture asynchronously, requires used ListenableFuture is holding a ProcessCameraProvider object.
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture)
    {
        try
        {
            // The listener runs after the future completes, so get() returns without blocking.
            cameraProvider = cameraProviderFuture.get();
            bindAllCameraUseCases();
        }
        catch (ExecutionException | InterruptedException e)
        {
            Log.e(TAG, "Error obtaining camera provider.", e);
        }
    }

    /**
     * Handle the close button click event of scan window
     *
     * @param view The close button view of scan window
     */
    private void onCloseClicked(View view)
    {
        stopSelf();
    }

    /**
     * Handle the confirm button click event of scan window
     *
     * @param view The confirm button view of scan window
     */
    private void onResultConfirmed(View view)
    {
        EventBus.getDefault().post(new ScannedCodeEvent(lastScannedCode, lastScanType));
        // Clearing lets the same code be accepted again after confirmation.
        lastScannedCode = null;
        lastScanType = null;
    }

    /**
     * Publish the last scanned code to the main bus
     *
     * @param code The scanned code.
     * @param type The type of the scanned code.
     */
    private void sendScannedCode(String code, String type)
    {
        // A null scanMode (after onDestroy) or an unknown value matches neither branch, so nothing
        // is sent.
        if (SINGLE_SCAN.equals(scanMode))
        {
            Log.i(TAG, "sendScannedCode() single scan mode." + code);

            floatingWindow.resultPanel.setVisibility(View.INVISIBLE);

            EventBus.getDefault().post(new ScannedCodeEvent(code, type));

            // turn off the barcode scanner service
            stopSelf();

        }
        else if (MULTIPLE_SCAN.equals(scanMode))
        {
            Log.i(TAG, "sendScannedCode() multiple scan mode." + code);
            // In multiple mode nothing is posted yet. The confirm button posts the last code.
            floatingWindow.confirmButton.setOnClickListener(this::onResultConfirmed);
        }
    }

    // Implementation of ScanResultListener
    @Override
    public void onScanResult(String code, String type)
    {
        // Null or empty codes are ignored.
        if (code == null || code.isEmpty())
        {
            return;
        }
        // If the result has not been reset after being sent, skipping the scan result
        if (code.equals(lastScannedCode))
        {
            Log.i(TAG, "The previous scan result has not been reset");
            return;
        }
        lastScannedCode = code;
        lastScanType = type;

        // Handle the scanned code in MainLooper thread to avoid concurrent viewing issues.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Result callbacks can arrive off the main thread, so view changes and posting happen on
        // the main looper.
        mainHandler.post(() -> sendScannedCode(code, type));
    }

    // Implementation of LifecycleOwner
    @Override
    public Lifecycle getLifecycle()
    {
        return lifecycleRegistry;
    }
    
    public ZoomSuggestionOptions createDetectorOptions(Camera previewUseCase)
    {
        ZoomSuggestionOptions.ZoomCallback listener = new ZoomSuggestionOptions.ZoomCallback()
        {
            @Override
            public boolean setZoom(float zoomFactor)
            {
                previewUseCase.getCameraControl().setZoomRatio(zoomFactor);
                // Returns true without waiting for the asynchronous zoom change.
                return true;
            }
        };
        float maxZoomRatio = previewUseCase.getCameraInfo().getZoomState().getValue().getMaxZoomRatio();
        return new ZoomSuggestionOptions.Builder(listener).setMaxSupportedZoomRatio(maxZoomRatio).build();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        floatingWindow = new FloatingScanWindow(this);

        // Set the preview view and graphic overlay
        previewView = floatingWindow.getPreviewView();
        graphicOverlay = floatingWindow.getGraphicOverlay();

        // The service cannot run without a preview, but a missing overlay only makes processImage
        // drop every frame.
        if (previewView == null)
        {
            Log.e(TAG, "cameraPreviewView from FloatingScanWindow is null. Check FloatingScanWindow layout and IDs.");
            stopSelf();
            return;
        }

        if (graphicOverlay == null)
        {
            Log.e(TAG, "GraphicOverlay from FloatingScanWindow is null. Check FloatingScanWindow layout and IDs.");
        }

        floatingWindow.show();

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();
        initCameraProvider();

        floatingWindow.closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Moving the lifecycle to destroyed also releases the CameraX bindings tied to it.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

        if (imageProcessor != null)
        {
            imageProcessor.stop();
        }
        if (cameraProvider != null)
        {
            cameraProvider.unbindAll();
        }
        if (floatingWindow != null)
        {
            floatingWindow.close();
            floatingWindow = null;
        }

        previewView = null;
        detectorOptions = null;
        // Nulled so a result still queued on the main looper sends nothing.
        scanMode = null;

        Log.i(TAG, "onDestroy() BarcodeScannerService Destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && intent.hasExtra(SCAN_MODE_KEY))
        {
            scanMode = intent.getStringExtra(SCAN_MODE_KEY);
            if (MULTIPLE_SCAN.equals(scanMode))
            {
                // The result panel is only switched on here. A later single-scan intent does not
                // hide it.
                floatingWindow.resultPanel.setVisibility(View.VISIBLE);
            }
        }

        // If restarted after being killed, the intent is null and scanMode keeps its SINGLE_SCAN
        // default.
        return START_STICKY;
    }
}
