/*
 * Provides one shared Transformer whose apply only casts its input to byte[]. Any other type
 * raises ClassCastException, and null passes through.
 */
package barcode.detect;

import com.google.android.datatransport.Transformer;

public final class ByteArrayTransformer implements Transformer
{
    public static final ByteArrayTransformer INSTANCE;

    static {
        INSTANCE = new ByteArrayTransformer();
    }

    private ByteArrayTransformer() {
    }

    @Override
    public final Object apply(final Object value) {
        return (byte[])value;
    }
}
