/*
 * Holds a single value encoder instance and two field keys, eventType tagged 1 and errorCode
 * tagged 2, all built once in the static initializer.
 */
package barcode.detect;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

final class ScanEventEncoder implements ValueEncoder
{
    static final ScanEventEncoder INSTANCE;
    private static final FieldKey eventTypeKey;
    private static final FieldKey errorCodeKey;

    static {
        INSTANCE = new ScanEventEncoder();
        final FieldKey.Builder builder = FieldKey.builder("eventType");
        final FieldTagBuilder tag = new FieldTagBuilder();
        tag.setTag(1);
        eventTypeKey = builder.withProperty(tag.build()).build();
        // The second key takes tag 2, so it stays distinct from the eventType key's tag 1 within
        // the same encoded value.
        final FieldKey.Builder builder2 = FieldKey.builder("errorCode");
        final FieldTagBuilder tag2 = new FieldTagBuilder();
        tag2.setTag(2);
        errorCodeKey = builder2.withProperty(tag2.build()).build();
    }

    private ScanEventEncoder() {
    }

    @Override
    public final void encode(final Object value, final Object target) {
        android.support.v4.media.session.b_2.a(value);
        final EncoderContext context = (EncoderContext)target;
        throw null;
    }
}
