package mlkit.files;

import e1.c_2;

import v2.i_2;

public class ModelFileHelper {
    private static final c_2 logger = new c_2("ModelFileHelper", "");

    private final i_2 modelSource;
    /**
     * Each path expands the same pattern; for example, "translate" gives
     * com.google.mlkit.translate.models.
     */
    public static final String translateModelsPath = String.format("com.google.mlkit.%s.models", new Object[]{"translate"});
    public static final String customModelsPath = String.format("com.google.mlkit.%s.models", new Object[]{"custom"});
    /**
     * Unlike the two public paths, this one is package-private.
     */
    static final String baseModelsPath = String.format("com.google.mlkit.%s.models", new Object[]{"base"});

    public ModelFileHelper(i_2 modelSource) {
        this.modelSource=modelSource;
    }

}
