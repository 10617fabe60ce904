/*
 * Holds a single value encoder instance and a field key named errorCode, both built once when the
 * class is initialized.
 */
package barcode.detect;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

final class ErrorCodeEncoder implements ValueEncoder
{
    static final ErrorCodeEncoder INSTANCE;
    private static final FieldKey errorCodeKey;

    static {
        INSTANCE = new ErrorCodeEncoder();
        // The tag value 1 is attached to the key as a property before the key is built.
        final FieldKey.Builder builder = FieldKey.builder("errorCode");
        final FieldTagBuilder tag = new FieldTagBuilder();
        tag.setTag(1);
        errorCodeKey = builder.withProperty(tag.build()).build();
    }

    private ErrorCodeEncoder() {
    }

    @Override
    public final void encode(final Object value, final Object target) {
        android.support.v4.media.session.b_2.a(value);
        final EncoderContext context = (EncoderContext)target;
        throw null;
    }
}
