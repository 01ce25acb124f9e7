/*
 * Holds one decoded slider entry's image, actionUrl and text.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the null defaults.
 */
@Serializable
data class AppSliderDto(
    val image: String? = null,
    val actionUrl: String? = null,
    val text: String? = null
)
