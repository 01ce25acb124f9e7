package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ----------------- Site branding & content -----------------
@Serializable
data class SiteBrandingDto(
    val name: String = "একখাতা",
    @SerialName("name_bn") val nameBn: String = "",
    @SerialName("name_en") val nameEn: String = "",
    val tagline: String = "",
    val color: String = "#10b981",
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("logo_dark_url") val logoDarkUrl: String? = null,
    @SerialName("favicon_url") val faviconUrl: String? = null,
    @SerialName("halkhata_logo_url") val halkhataLogoUrl: String? = null,
    @SerialName("support_phone") val supportPhone: String = "",
    @SerialName("support_email") val supportEmail: String = "",
    val about: String = "",
    @SerialName("about_en") val aboutEn: String = "",
    @SerialName("plan_instructions") val planInstructions: String = "",
    @SerialName("plan_instructions_en") val planInstructionsEn: String = "",
)
