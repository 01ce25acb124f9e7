package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Queued variant edit: names the variant and carries its edit payload.
 */
@Serializable
data class VariantEditQueue(
    @SerialName("variant_id") val variantId: Int,
    val body: VariantRequest? = null,
)
