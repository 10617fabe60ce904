/*
 * Runs the barcode scanner service on one generated QR frame and checks that a single scan posts
 * one ScannedCodeEvent on EventBus and then stops the service. A Robolectric shadow makes
 * BarcodeScanning.getClient return ZxingScanner, which reads the frame's first plane as luminance
 * and decodes it with zxing. frame builds that plane from a zxing-encoded matrix, so the same text
 * round-trips through encoding and decoding. The test subscribes itself to the bus, calls the
 * service's private processImage by reflection, and idles the main looper so any posted work runs.
 */
package com.rendara.mlbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import scanner.ScannedCodeEvent;

/**
 * The floating camera scanner: ML Kit's native detector can't run here, so BarcodeScanning's client
 * is stood in for by one that decodes the frame's luminance with zxing. CameraX delivers no frames
 * here either, so the test hands a frame to the service's analyzer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BarcodeScannerServiceTest.ZxingBarcodeScanning.class,
        instrumentedPackages = {"com.google.mlkit.vision.barcode.BarcodeScanning"})
public class BarcodeScannerServiceTest {

    @Implements(BarcodeScanning.class)
    public static class ZxingBarcodeScanning {
        /**
         * Ignores the requested options and hands out a new ZxingScanner on every call.
         */
        @Implementation
        protected static BarcodeScanner getClient(BarcodeScannerOptions options) {
            return new ZxingScanner();
        }
    }

    static class ZxingScanner implements BarcodeScanner {
        @Override
        public Task<List<Barcode>> process(InputImage image) {
            // Only plane 0 is read. frame puts the same plane in all three slots, so the chroma
            // planes are never looked at.
            ByteBuffer luminance = image.getPlanes()[0].getBuffer();
            byte[] y = new byte[luminance.remaining()];
            // Copies the remaining bytes, which advances this buffer's position. frame's getBuffer
            // returns a duplicate, so the frame's own buffer stays at the start.
            luminance.get(y);
            try {
                // The luminance source covers the whole frame at offset 0,0 with no crop, and the
                // final false means no horizontal mirroring.
                Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        y, image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false))));
                // The single result wraps the proxied source built from the decoded text.
                return Tasks.forResult(Collections.singletonList(new Barcode(source(result.getText()))));
            } catch (Exception e) {
                // Any decode failure, such as no code found, yields an empty list rather than a
                // failed task, so the service simply sees no barcodes.
                return Tasks.forResult(Collections.emptyList());
            }
        }

        /**
         * Only the InputImage overload is implemented, and the other process variants throw if
         * called.
         */
        @Override public Task<List<Barcode>> process(MlImage image) { throw new UnsupportedOperationException(); }
        @Override public Task<List<Barcode>> process(android.graphics.Bitmap bitmap, int rotation) { throw new UnsupportedOperationException(); }
        @Override public Task<List<Barcode>> process(Image image, int rotation) { throw new UnsupportedOperationException(); }
        @Override public Task<List<Barcode>> process(Image image, int rotation, Matrix matrix) { throw new UnsupportedOperationException(); }
        @Override public Task<List<Barcode>> process(ByteBuffer buffer, int w, int h, int rotation, int format) { throw new UnsupportedOperationException(); }
        @Override public int getDetectorType() { return TYPE_BARCODE_SCANNING; }
        @Override public Feature[] getOptionalFeatures() { return new Feature[0]; }
        @Override public void close() { }
    }

    private static BarcodeSource source(String text) {
        // A dynamic proxy answers BarcodeSource calls by method name. Raw and display value are
        // both the text, the format is QR, the type is TEXT, the box is a fixed 10 by 10 at the
        // origin and there are no corner points. Any other method returns null.
        return (BarcodeSource) java.lang.reflect.Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(),
                new Class<?>[] {BarcodeSource.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getRawValue": case "getDisplayValue": return text;
                        case "getFormat": return Barcode.FORMAT_QR_CODE;
                        case "getValueType": return Barcode.TYPE_TEXT;
                        case "getBoundingBox": return new Rect(0, 0, 10, 10);
                        case "getCornerPoints": return new Point[0];
                        default: return null;
                    }
                });
    }

    /** A camera frame (YUV_420_888) whose luminance plane is a generated QR code. */
    private static ImageProxy frame(String text) throws Exception {
        // zxing may return a matrix of a different size from the 200 by 200 requested, so width
        // and height are read from the matrix itself.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int width = code.getWidth();
        int height = code.getHeight();
        ByteBuffer y = ByteBuffer.allocateDirect(width * height);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // get takes x then y. Dark modules become luminance 0 and light ones 255, giving
                // one byte per pixel in row order.
                y.put((byte) (code.get(col, row) ? 0 : 255));
            }
        }
        // Puts the position back at 0 after filling, so readers see all width*height bytes.
        y.rewind();
        Image.Plane luminance = new Image.Plane() {
            // Row stride equal to width with pixel stride 1 describes the tightly packed buffer
            // written above.
            @Override public int getRowStride() { return width; }
            @Override public int getPixelStride() { return 1; }
            @Override public ByteBuffer getBuffer() { return y.duplicate(); }
        };
        Image image = new Image() {
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[] {luminance, luminance, luminance}; }
            @Override public void close() { }
        };
        ImageInfo info = new ImageInfo() {
            @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
            @Override public long getTimestamp() { return 0; }
            @Override public int getRotationDegrees() { return 0; }
            @Override public void populateExifData(ExifData.Builder exifBuilder) { }
        };
        return new ImageProxy() {
            @Override public void close() { }
            @Override public Rect getCropRect() { return new Rect(0, 0, width, height); }
            @Override public void setCropRect(Rect rect) { }
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getHeight() { return height; }
            @Override public int getWidth() { return width; }
            // This proxy exposes no planes of its own. The pixel data is only reachable through
            // getImage.
            @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
            @Override public ImageInfo getImageInfo() { return info; }
            @Override public Image getImage() { return image; }
        };
    }

    // Filled by onScannedCode, and the test expects exactly one entry.
    private final List<ScannedCodeEvent> events = new ArrayList<>();

    // EventBus's default thread mode delivers on the posting thread, so events posted while the
    // looper idles are recorded before the asserts.
    @Subscribe
    public void onScannedCode(ScannedCodeEvent event) {
        events.add(event);
    }

    @Test
    public void singleScanPostsTheCodeAndStops() throws Exception {
        // Android starts the manifest's ML Kit provider with the app; Robolectric starts no providers.
        Robolectric.setupContentProvider(MlKitInitProvider.class, "com.rendara.smartpod.mlkitinitprovider");
        // The default bus is a process-wide singleton, so the finally block unregisters even when
        // an assert fails. Otherwise this instance would keep receiving events in later tests.
        EventBus.getDefault().register(this);
        try {
            // The SCAN_MODE extra selects single-scan mode. startCommand is given flags 0 and
            // start id 1, as a first start would receive.
            BarcodeScannerService service = Robolectric.buildService(BarcodeScannerService.class,
                    new Intent().putExtra("SCAN_MODE", "SingleScan")).create().startCommand(0, 1).get();
            shadowOf(Looper.getMainLooper()).idle();

            // processImage is private, so it is invoked by reflection with ImageProxy as the
            // declared parameter type for the lookup.
            ReflectionHelpers.callInstanceMethod(service, "processImage",
                    ClassParameter.from(ImageProxy.class, frame("PARCEL-0042")));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, events.size());
            assertEquals("PARCEL-0042", events.get(0).code);
            // The format is reported by its constant's name, not by its numeric value.
            assertEquals("FORMAT_QR_CODE", events.get(0).type);
            // After one successful single scan, the service must have stopped itself.
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
