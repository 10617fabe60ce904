package barcode;

import com.google.mlkit.vision.barcode.internal.f_2;

import components.ComponentContainer;
import components.ComponentRegistrar;

import mlkit.MlKitContext;

/**
 * Creates the barcode component from the ML Kit context.
 */
public final class BarcodeRegistrar implements ComponentRegistrar {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Throws ClassCastException if the container's entry for MlKitContext is of another type.
        return new f_2((MlKitContext) componentContainer.get(MlKitContext.class));
    }
}
