/*
 * A pipeline step that turns a ProcessingRequest carrying a byte array into one carrying an n_2
 * built from those bytes. The new request keeps the original metadata, crop rect, rotation,
 * transform and capture result. A q_2 is made from o_2.a using the request's width, height,
 * ImageFormat.JPEG and 2. It is passed with the bytes to ImageProcessingUtil.e, and m() is called
 * on it before the result is checked.
 */
package app.camera.processing;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.n_2;
import androidx.camera.core.o_2;
import androidx.camera.core.q_2;

import pipeline.ImageProcessor;
import pipeline.ProcessingRequest;

import java.util.Objects;

public class YuvToRgbProcessor implements ImageProcessor {
    @Override
    public Object process(Object input) {
        return convert((ProcessingRequest) input);
    }

    public ProcessingRequest convert(ProcessingRequest request) {
        // Decode the JPEG bytes through an isolated reader
        q_2 rgbImageProxy = new q_2(o_2.a(
                request.getSize().getWidth(), request.getSize().getHeight(),
                ImageFormat.JPEG, 2));

        n_2 imageProxy = ImageProcessingUtil.e(rgbImageProxy, (byte[]) request.getData()) ;
        rgbImageProxy.m();
        // The null check comes after m(), so m() runs even when e returned null. A null result
        // then throws NullPointerException here.
        Objects.requireNonNull(imageProxy);
        return ProcessingRequest.create(
                imageProxy,
                Objects.requireNonNull(request.getMetadata()),
                request.getCropRect(),
                request.getRotationDegrees(),
                request.getSensorToBufferTransform(),
                request.getCaptureResult());
    }
}
