package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A feature gate: whether an entry is shown, whether it is locked, and the menu it sits in.
 */
@Serializable
data class FeatureGateDto(
    val show: Boolean = true,
    val lock: Boolean = false,
    val menu: String = "more",
)
