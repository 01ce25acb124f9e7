package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Home ──

@Serializable
data class AppHomeDto(
    val banner: AppBannerDto = AppBannerDto(),
    val shortcuts: List<String> = emptyList(),
    val sliders: List<AppSliderDto> = emptyList(),
    @SerialName("slider_height") val sliderHeight: Int = 140,
    @SerialName("slider_position") val sliderPosition: String = "top",
)
