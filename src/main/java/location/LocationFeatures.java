/*
 * Declares named location API features as Feature constants, each pairing a name string with a
 * version number, and gathers all fifteen of them into one array.
 */
package location;

import com.google.android.gms.common.Feature;

public abstract class LocationFeatures {

    public static final Feature ulrPrivateFeature = new Feature("name_ulr_private", 1);
    public static final Feature sleepSegmentRequestFeature = new Feature("name_sleep_segment_request", 1);
    public static final Feature lastActivityFeature = new Feature("get_last_activity_feature_id", 1);
    public static final Feature supportContextFeature = new Feature("support_context_feature_id", 1);
    /**
     * This is the only feature at version 2; every other constant here uses version 1.
     */
    public static final Feature currentLocationFeature = new Feature("get_current_location", 2);
    public static final Feature lastLocationWithRequestFeature = new Feature("get_last_location_with_request", 1);
    public static final Feature mockModeFeature = new Feature("set_mock_mode_with_callback", 1);
    public static final Feature mockLocationFeature = new Feature("set_mock_location_with_callback", 1);
    public static final Feature injectLocationFeature = new Feature("inject_location_with_callback", 1);
    public static final Feature locationUpdatesFeature = new Feature("location_updates_with_callback", 1);
    public static final Feature safeParcelableFeature = new Feature("use_safe_parcelable_in_intents", 1);
    public static final Feature flpDebugUpdatesFeature = new Feature("flp_debug_updates", 1);
    public static final Feature accuracyEnabledFeature = new Feature("google_location_accuracy_enabled", 1);
    public static final Feature geofencesFeature = new Feature("geofences_with_callback", 1);
    public static final Feature locationEnabledFeature = new Feature("location_enabled", 1);


    /**
     * The array must stay below the constants it lists, because static initializers run top to
     * bottom and earlier placement would fill it with nulls.
     */
    public static final Feature allFeatures[] = {
      ulrPrivateFeature,
      sleepSegmentRequestFeature,
      lastActivityFeature,
      supportContextFeature,
      currentLocationFeature,
      lastLocationWithRequestFeature,
      mockModeFeature,
      mockLocationFeature,
      injectLocationFeature,
      locationUpdatesFeature,
      safeParcelableFeature,
      flpDebugUpdatesFeature,
      accuracyEnabledFeature,
      geofencesFeature,
      locationEnabledFeature
    };
}
