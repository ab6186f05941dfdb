/*
 * Exposes typed Remote Config values through getters that read the injected FirebaseRemoteConfig
 * on every access, so each read reflects the values active at that moment; the parameter keys are
 * private constants in the companion.
 */
package app.analytics

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Provides access to Firebase Remote Config values.
 */
class RemoteConfigProvider(
    private val remoteConfig: FirebaseRemoteConfig
) {
    val showPreviewsDefault: Boolean
        get() = remoteConfig.getBoolean(REMOTE_PREVIEW_DEFAULT_VALUE)

    val syncPlaybackDefault: Boolean
        get() = remoteConfig.getBoolean(REMOTE_SYNC_PLAYBACK_DEFAULT_VALUE)

    val unsubscribedVideosMinimum: Double
        get() = remoteConfig.getDouble(REMTOE_UNSUBSCRIBED_VIDEOS_MINIMUM)

    val unsubscribedVideosPercent: Double
        get() = remoteConfig.getDouble(REMTOE_UNSUBSCRIBED_VIDEOS_PERCENT)

    /**
     * Returned as the raw config string; any parsing is left to the caller.
     */
    val subscriptionTypesAvailable: String
        get() = remoteConfig.getString(REMOTE_SUBSCRIPTION_TYPES_AVAILABLE)

    /**
     * Each key must match a parameter name in Remote Config; for a key with no value, Firebase
     * returns its static default for the type (false, 0.0 or an empty string).
     */
    companion object {
        private const val REMOTE_PREVIEW_DEFAULT_VALUE = "show_previews_default"
        private const val REMOTE_SYNC_PLAYBACK_DEFAULT_VALUE = "sync_playback_default"
        private const val REMTOE_UNSUBSCRIBED_VIDEOS_MINIMUM = "unsubscribed_videos_minimum"
        private const val REMTOE_UNSUBSCRIBED_VIDEOS_PERCENT = "unsubscribed_videos_percent"
        private const val REMOTE_SUBSCRIPTION_TYPES_AVAILABLE = "subscription_types_available"
    }
}
