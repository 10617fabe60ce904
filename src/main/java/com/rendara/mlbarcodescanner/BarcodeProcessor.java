package com.rendara.mlbarcodescanner;

import scanner.ScanResultListener;

import com.google.mlkit.vision.common.InputImage;

import com.google.android.gms.tasks.Task;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import com.google.mlkit.vision.barcode.common.Barcode;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * A processor to run the barcode detector.
 */
public class BarcodeProcessor extends FrameProcessorBase
{
    private static final String TAG = "BarcodeProcessor";
    private static final String BARCODE_LOG_TAG = "BarcodeProcessor_LOG";
    private final BarcodeScanner detector;
    private final Context context;
    private final ScanResultListener resultListener;

    /**
     * Detects every barcode format, with zoom suggestions wired to the given options.
     */
    public BarcodeProcessor(Context context, ScanResultListener resultListener, ZoomSuggestionOptions detectorOptions)
    {
        super(context);
        this.context = context;
        BarcodeScannerOptions optionsBuilder = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .setZoomSuggestionOptions(detectorOptions)
                .build();

        detector = BarcodeScanning.getClient(optionsBuilder);
        this.resultListener = resultListener;
    }

    /**
     * Get barcode format name from Barcode's class defined list.
     */
    private String getBarcodeFormatName(int format)
    {
        // Returns the name of the first public static final FORMAT_ field of Barcode whose value equals
        // format, in getDeclaredFields order, which reflection does not fix. Returns null when no
        // field matches. This runs for every reported barcode.
        Field[] fields = Barcode.class.getDeclaredFields();
        for (Field field : fields)
        {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && Modifier.isFinal(modifiers)
                    && field.getName().startsWith("FORMAT_"))
            {
                try
                {
                    if (field.get(null) != null && (Integer) field.get(null) == format)
                    {
                        return field.getName();
                    }
                }
                catch (IllegalAccessException e)
                {
                    Log.e(TAG, "IllegalAccessException: ", e);
                }
            }
        }

        return null;
    }

    /**
     * Detects barcode in given image. Overridden from FrameProcessorBase.
     *
     * @param image Image to process
     * @return the Task object.
     */
    @Override
    protected Task detectInImage(InputImage image)
    {
        return detector.process(image);
    }

    @Override
    protected void onSuccess(Object results, GraphicOverlay graphicOverlay)
    {
        // Unchecked cast; detectInImage's task yields a List of Barcode.
        reportBarcodes((List<Barcode>) results, graphicOverlay);
    }

    @Override
    protected void onFailure(Exception e)
    {
        Log.e(TAG, "Barcode detection failed ", e);
    }

    protected void reportBarcodes(List<Barcode> barcodes, GraphicOverlay graphicOverlay)
    {
        //displays that no barcode has been detected.
        if (barcodes.isEmpty())
        {
            Log.v(BARCODE_LOG_TAG, "No barcode has been detected");
        }

        for (int i = 0; i < barcodes.size(); ++i)
        {
            Barcode barcode = barcodes.get(i);

            //adds a graphic object to display bounding box and display barcode information.
            graphicOverlay.add(new BarcodeBoundsGraphic(graphicOverlay, barcode));

            // Entries with no raw value, or an empty one, are drawn but not reported.
            if (barcode == null || barcode.getRawValue() == null || barcode.getRawValue().isEmpty())
            {
                continue;
            }
            // One callback per barcode, so a frame with several codes reports each in list order.
            resultListener.onScanResult(barcode.getRawValue(), getBarcodeFormatName(barcode.getFormat()));
        }
    }

    @Override
    public void stop()
    {
        // The base processor is stopped before the detector client is closed.
        super.stop();
        detector.close();
    }
}
