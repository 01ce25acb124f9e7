/*
 * Request body that queues a photo path for a target of a given type, serialised with a snake_case
 * target id key; mime is image/jpeg unless given.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotoQueueRequest(
    val type: String,
    @SerialName("target_id") val targetId: Int,
    val path: String,
    val mime: String = "image/jpeg",
)
