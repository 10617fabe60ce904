/*
 * Holds a single value encoder instance and two field keys, stageId tagged 1 and device tagged 2,
 * all built once in the static initializer.
 */
package barcode.detect;

import encoding.EncoderContext;
import encoding.FieldKey;
import encoding.ValueEncoder;

final class StageDeviceEncoder implements ValueEncoder
{
    static final StageDeviceEncoder INSTANCE;
    private static final FieldKey stageIdKey;
    private static final FieldKey deviceKey;

    static {
        INSTANCE = new StageDeviceEncoder();
        final FieldKey.Builder builder = FieldKey.builder("stageId");
        final FieldTagBuilder tag = new FieldTagBuilder();
        tag.setTag(1);
        stageIdKey = builder.withProperty(tag.build()).build();
        // The second key takes tag 2, so it stays distinct from the stageId key's tag 1 within the
        // same encoded value.
        final FieldKey.Builder builder2 = FieldKey.builder("device");
        final FieldTagBuilder tag2 = new FieldTagBuilder();
        tag2.setTag(2);
        deviceKey = builder2.withProperty(tag2.build()).build();
    }

    private StageDeviceEncoder() {
    }

    @Override
    public final void encode(final Object value, final Object target) {
        android.support.v4.media.session.b_2.a(value);
        final EncoderContext context = (EncoderContext)target;
        throw null;
    }
}
