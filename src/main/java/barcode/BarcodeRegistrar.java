/*
 * A Firebase ComponentFactory: create takes the MlKitContext from the component container and
 * passes it to a new zzi, which is returned as a plain Object.
 */
package barcode;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.barcode.internal.zzi;

/**
 * Creates the barcode component from the ML Kit context.
 */
public final class BarcodeRegistrar implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzi(componentContainer.get(MlKitContext.class));
    }
}
