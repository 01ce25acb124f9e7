/*
 * Carries one decoded tutorial entry with its video reference, text, thumbnail and sort position.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys fall back to the declared defaults instead of failing decoding.
 */
@Serializable
data class TutorialDto(
    val id: String = "",
    @SerialName("video_id") val videoId: String = "",
    val youtube: String = "",
    val title: String = "",
    val body: String = "",
    val thumb: String = "",
    val sort: Int = 0
)
