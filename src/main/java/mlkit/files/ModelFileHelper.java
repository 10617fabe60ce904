/*
 * Holds the MlKitContext passed in at construction and the package-style folder names for
 * translate, custom and base models, each built by placing the model kind into one shared format
 * pattern.
 */
package mlkit.files;

import com.google.android.gms.common.internal.GmsLogger;

import com.google.mlkit.common.sdkinternal.MlKitContext;

public class ModelFileHelper {
    private static final GmsLogger logger = new GmsLogger("ModelFileHelper", "");

    private final MlKitContext modelSource;
    /**
     * Example: "translate" fills the pattern to give "com.google.mlkit.translate.models".
     */
    public static final String translateModelsPath = String.format("com.google.mlkit.%s.models", new Object[]{"translate"});
    public static final String customModelsPath = String.format("com.google.mlkit.%s.models", new Object[]{"custom"});
    static final String baseModelsPath = String.format("com.google.mlkit.%s.models", new Object[]{"base"});

    public ModelFileHelper(MlKitContext modelSource) {
        this.modelSource=modelSource;
    }

}
