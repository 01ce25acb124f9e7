package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Per-business app configuration: first-launch branding (splash + theme)
 * and post-login access/features.
 *
 * Every field is optional and falls back to its default when the backend
 * omits it.
 */
@Serializable
data class AppConfigDto(
    @SerialName("min_version") val minVersion: String = "1.0.0",
    @SerialName("latest_version") val latestVersion: String = "1.0.0",
    @SerialName("force_update") val forceUpdate: Boolean = false,
    @SerialName("update_url") val updateUrl: String = "",
    @SerialName("play_store_url") val playStoreUrl: String = "",
    @SerialName("apk_url") val apkUrl: String = "",
    @SerialName("update_note_bn") val updateNoteBn: String = "",
    val maintenance: Boolean = false,
    @SerialName("maintenance_note") val maintenanceNote: String = "",
    @SerialName("registration_open") val registrationOpen: Boolean = true,
    val features: AppFeaturesDto = AppFeaturesDto(),
    /** Per-feature menu control. Optional — keys missing here fall back to
     * [features] via [gate]. */
    val gates: Map<String, FeatureGateDto> = emptyMap(),
    val splash: AppSplashDto = AppSplashDto(),
    val theme: AppThemeDto = AppThemeDto(),
    @SerialName("welcome_popup") val welcomePopup: AppWelcomePopupDto = AppWelcomePopupDto(),
    /** Merchant support contact. Optional. */
    @SerialName("support_phone") val supportPhone: String = "",
    @SerialName("support_email") val supportEmail: String = "",
    @SerialName("otp_enabled") val otpEnabled: Boolean = false,
    val home: AppHomeDto = AppHomeDto(),
    val branding: SiteBrandingDto = SiteBrandingDto(),
    /** Payment methods configured for the business. Optional; empty when absent. */
    @SerialName("payment_methods") val paymentMethods: List<PayMethodDto> = emptyList()
) {
    /**
     * The per-feature gate for [key] — read from the server `gates` block when
     * present, otherwise synthesised from the legacy bool for Orders/POS/
     * Loyalty/Reports. Feature keys not listed always SHOW.
     */
    fun gate(key: String): FeatureGateDto {
        // A server entry replaces the legacy flag entirely, even when the two disagree.
        gates[key]?.let { return it }
        // "orders" reads features.store, so the gate key and the legacy flag name differ. Any key
        // not in this list is shown, so a new feature stays visible until the server sends a gate
        // for it.
        val legacy = when (key) {
            "orders" -> features.store
            "pos" -> features.pos
            "loyalty" -> features.loyalty
            "reports" -> features.reports
            else -> true
        }
        // Only show is carried over from the legacy bool. Lock and menu keep FeatureGateDto's own
        // defaults, so what locked, onHome and onMore return for a legacy-only key depends on
        // those defaults, not on features.
        return FeatureGateDto(show = legacy)
    }

    /** false ⇒ the feature is hidden. */
    fun shown(key: String) = gate(key).show
    /** true ⇒ the feature is locked. */
    fun locked(key: String) = gate(key).lock
    /** Gated feature that should surface on the home menu (menu home/both). */
    fun onHome(key: String) = gate(key).let { it.menu == "home" || it.menu == "both" }
    /** Gated feature that should surface in the More menu (menu more/both). */
    fun onMore(key: String) = gate(key).let { it.menu == "more" || it.menu == "both" }
}
