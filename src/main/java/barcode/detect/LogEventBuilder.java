/*
 * Wraps a scan log payload builder as a ScanLogEvent. Callers set the event type and SDK info.
 * encode then builds the payload with that SDK info and serializes it as JSON for encoding type 0,
 * or in binary form for any other type.
 */
package barcode.detect;

import helpers.Checks;
import jsonencoding.JsonEncoderBuilder;

import java.io.UnsupportedEncodingException;

public final class LogEventBuilder implements ScanLogEvent
{
    private final ScanLogPayloadBuilder payload;
    /**
     * Starts as an empty SdkInfoBuilder and is replaced wholesale by setSdkInfo; encode builds
     * from whichever one is current.
     */
    private SdkInfoBuilder event;

    private LogEventBuilder(final ScanLogPayloadBuilder payload) {
        this.event = new SdkInfoBuilder();
        this.payload = payload;
        SdkInitializer.ensureInitialized();
    }

    public static ScanLogEvent create(final ScanLogPayloadBuilder payload) {
        return new LogEventBuilder(payload);
    }

    @Override
    public final ScanLogEvent setSdkInfo(final SdkInfoBuilder event) {
        this.event = event;
        return this;
    }

    @Override
    public final String getVersionName() {
        // Builds the payload only to read its SDK info, and returns "NA" when that info is absent
        // or its version name is null or empty.
        final SdkInfo sdkInfo = this.payload.build().getSdkInfo();
        if (sdkInfo != null && !TextChecks.isNullOrEmpty(sdkInfo.getVersionName())) {
            return (String) Checks.checkNotNull(sdkInfo.getVersionName());
        }
        return "NA";
    }

    @Override
    public final ScanLogEvent setEventType(final ScanEventType eventType) {
        this.payload.setEventType(eventType);
        return this;
    }

    @Override
    public final byte[] encode(final int encodingType, final boolean flag) {
        // True only for type 0: 0 ^ 1 = 1 gives true, while 1 ^ 1 = 0 and 2 ^ 1 = 3 give false,
        // which matches the JSON branch below.
        this.event.setJsonFormat(1 == (encodingType ^ 1));
        this.event.setTestMode(false);
        this.payload.setSdkInfo(this.event.build());
        try {
            SdkInitializer.ensureInitialized();
            if (encodingType == 0) {
                return new JsonEncoderBuilder().configureWith(ScanLogEncoding.INSTANCE).ignoreNullValues(true).build().encode(this.payload.build()).getBytes("utf-8");
            }
            final BinaryEncoderBuilder binaryEncoderBuilder = new BinaryEncoderBuilder();
            ScanLogEncoding.INSTANCE.configure(binaryEncoderBuilder);
            return binaryEncoderBuilder.build().encode(this.payload.build());
        }
        catch (final UnsupportedEncodingException cause) {
            // getBytes with a charset name declares a checked exception, which is rethrown here as
            // an unchecked one.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", cause);
        }
    }
}
