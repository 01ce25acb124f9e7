/*
 * Decodes a data version number from JSON, reading 0 when the version key is absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DataVersionDto(
    val version: Long = 0,
)
