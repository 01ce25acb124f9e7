package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

// ── Features ──

@Serializable
data class AppFeaturesDto(
    val pos: Boolean = true,
    val loyalty: Boolean = true,
    val store: Boolean = true,
    val reports: Boolean = true,
)
