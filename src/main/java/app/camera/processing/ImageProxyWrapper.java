/*
 * A pipeline step that takes a ProcessingRequest whose data is an n_2. It returns an r_2 that
 * wraps that n_2 with the request's size, a newly built ImageInfo, and the request's crop rect,
 * which is set through k.
 */
package app.camera.processing;

import imaging.ImageInfo;
import imaging.ImageInfoFactory;

import androidx.camera.core.n_2;
import androidx.camera.core.r_2;

import pipeline.ImageProcessor;
import pipeline.ProcessingRequest;

public class ImageProxyWrapper implements ImageProcessor {
    @Override
    public Object process(Object input) {
        return toImageProxy((ProcessingRequest) input);
    }

    public n_2 toImageProxy(ProcessingRequest request) {
        n_2 imageProxy = (n_2) request.getData();
        // The first two ImageInfo values come from the input's n() result. The rotation and the
        // sensor-to-buffer transform come from the request.
        ImageInfo imageInfo = ImageInfoFactory.create(
                imageProxy.n().b(),
                imageProxy.n().getTimestamp(),
                request.getRotationDegrees(), request.getSensorToBufferTransform()
        );
        n_2 wrappedImageProxy = new r_2(imageProxy, request.getSize(), imageInfo);
        wrappedImageProxy.k(request.getCropRect());
        return wrappedImageProxy;
    }
}
