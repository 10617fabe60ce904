/*
 * Builds throttled scan telemetry events that describe a frame's image properties, and hands them
 * to a ScanLogSink. The constructor starts background tasks for the module checksum and a token.
 * logEvent uses their results if they are ready, or else computes them directly. Each event is
 * finished on a worker executor, which attaches package, install id, locale tags and module
 * version. Locale tags are gathered once per process and kept in a static field.
 */
package barcode.detect;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.google.android.gms.dynamite.DynamiteModule;

import helpers.ChecksumCalculator;
import scheduling.LaunchHandle;
import shared.AppInfo;
import shared.TaskScheduler;
import shared.TokenSupplier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class BarcodeScanLogger
{
    private final LaunchHandle lazyToken;
    private final LaunchHandle lazyChecksum;
    private final String packageName;
    private final String installId;
    private final TokenSupplier tokenSupplier;
    private final ScanLogSink sink;
    /**
     * Maps each ScanEventType to the elapsedRealtime of its last accepted event; logEvent reads it
     * to throttle.
     */
    private final Map lastSentTimes = new HashMap();
    private final Map pendingEvents = new HashMap();
    private final String moduleName;
    private final int moduleVersion;
    /**
     * Maps a module name given to the constructor to the module id whose version DynamiteModule
     * reports; filled once in the static initializer.
     */
    private static final ModuleNameMap moduleNames;
    private static LanguageTagList cachedLocales;

    public BarcodeScanLogger(final Context context, final TokenSupplier tokenSupplier, final ScanLogSink sink, final String moduleName) {
        this.packageName = context.getPackageName();
        this.installId = AppInfo.getInstallId(context);
        this.tokenSupplier = tokenSupplier;
        this.sink = sink;
        SdkInitializer.ensureInitialized();
        this.moduleName = moduleName;
        // Both tasks run in the background so the constructor does not wait for them; logEvent
        // falls back to direct calls until they succeed.
        this.lazyChecksum = TaskScheduler.getInstance().schedule(() -> ChecksumCalculator.getInstance().compute(this.moduleName));
        this.lazyToken = TaskScheduler.getInstance().schedule(tokenSupplier::getToken);
        final ModuleNameMap moduleNames = BarcodeScanLogger.moduleNames;
        // A module name missing from the map gets version -1 instead of a lookup.
        this.moduleVersion = (moduleNames.containsKey(moduleName) ? DynamiteModule.c(context, (String) moduleNames.get(moduleName)) : -1);
    }

    /**
     * Synchronized so concurrent first callers build the list only once; system locales are
     * converted to language tags in list order.
     */
    private static synchronized LanguageTagList buildLocaleInfo() {
        final LanguageTagList cachedLocales = BarcodeScanLogger.cachedLocales;
        if (cachedLocales != null) {
            return cachedLocales;
        }
        final LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        final LanguageTagListBuilder builder = new LanguageTagListBuilder();
        for (int i = 0; i < locales.size(); ++i) {
            builder.add(AppInfo.toLanguageTag(locales.get(i)));
        }
        return BarcodeScanLogger.cachedLocales = builder.build();
    }

    public final void logEvent(final FrameMetadata frame, final ScanEventType eventType) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Each event type is logged at most once every 30 seconds.
        if (this.lastSentTimes.get(eventType) != null && elapsedRealtime - (Long)this.lastSentTimes.get(eventType) <= TimeUnit.SECONDS.toMillis(30L)) {
            return;
        }
        this.lastSentTimes.put(eventType, elapsedRealtime);
        final int format = frame.format;
        final int storageType = frame.storageType;
        final int width = frame.width;
        final int height = frame.height;
        final int rotation = frame.rotation;
        final long timestampMs = frame.timestampMs;
        final int byteSize = frame.byteSize;
        final ImageInfoBuilder imageInfoBuilder = new ImageInfoBuilder();
        final ImageFormatType formatType;
        // -1 marks a bitmap frame; the other recognised codes select the matching format constant,
        // and anything else becomes UNKNOWN_FORMAT.
        if (format == -1) {
            formatType = ImageFormatType.BITMAP;
        }
        else if (format == 35) {
            formatType = ImageFormatType.YUV_420_888;
        }
        else if (format == 842094169) {
            formatType = ImageFormatType.YV12;
        }
        else if (format == 16) {
            formatType = ImageFormatType.NV16;
        }
        else if (format == 17) {
            formatType = ImageFormatType.NV21;
        }
        else {
            formatType = ImageFormatType.UNKNOWN_FORMAT;
        }
        imageInfoBuilder.setFormat(formatType);
        final ImageStorageType storage;
        if (storageType == 1) {
            storage = ImageStorageType.BITMAP;
        }
        else if (storageType == 2) {
            storage = ImageStorageType.BYTEARRAY;
        }
        else if (storageType == 3) {
            storage = ImageStorageType.BYTEBUFFER;
        }
        else if (storageType == 4) {
            storage = ImageStorageType.FILEPATH;
        }
        else {
            // Any storage type other than 1 through 4, including 0 or negatives, is recorded as
            // ANDROID_MEDIA_IMAGE.
            storage = ImageStorageType.ANDROID_MEDIA_IMAGE;
        }
        imageInfoBuilder.setStorageType(storage);
        imageInfoBuilder.setWidth(width);
        imageInfoBuilder.setHeight(height);
        imageInfoBuilder.setRotation(rotation);
        imageInfoBuilder.setTimestampMs(timestampMs);
        imageInfoBuilder.setByteSize(byteSize);
        final ImageInfo imageInfo = imageInfoBuilder.build();
        final ScanLogPayloadBuilder payload = new ScanLogPayloadBuilder();
        payload.setImageInfo(imageInfo);
        final ScanLogEvent event = LogEventBuilder.create(payload);
        // Resolved on the calling thread, so the event still carries a checksum when the
        // background task has not finished or has failed.
        final String checksum = this.lazyChecksum.isSuccessful() ? (String)this.lazyChecksum.getResult() : ChecksumCalculator.getInstance().compute(this.moduleName);
        // The rest runs on the worker executor, so logEvent returns before the locale lookup, the
        // token fetch and the sink call happen.
        TaskScheduler.workerExecutor().execute(() -> {
            event.setEventType(eventType);
            final String versionName = event.getVersionName();
            final SdkInfoBuilder sdkInfo = new SdkInfoBuilder();
            sdkInfo.setPackageName(this.packageName);
            sdkInfo.setInstallId(this.installId);
            sdkInfo.setLanguages(buildLocaleInfo());
            sdkInfo.setLoggingEnabled(Boolean.TRUE);
            sdkInfo.setVersionName(versionName);
            sdkInfo.setChecksum(checksum);
            sdkInfo.setToken(this.lazyToken.isSuccessful() ? (String)this.lazyToken.getResult() : this.tokenSupplier.getToken());
            sdkInfo.setClientType(10);
            sdkInfo.setModuleVersion(this.moduleVersion);
            event.setSdkInfo(sdkInfo);
            this.sink.log(event);
        });
    }

    static {
        moduleNames = ModuleNameMap.of("optional-module-barcode", "com.google.android.gms.vision.barcode");
    }
}
