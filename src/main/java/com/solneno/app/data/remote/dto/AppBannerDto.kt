package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Home banner; hidden when disabled or its title is blank. */
@Serializable
data class AppBannerDto(
    val enabled: Boolean = false,
    val title: String = "",
    val badge: String = "",
    val tag: String = "",
)
