/*
 * Wraps one required preset string as a kotlinx-serializable request body.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PresetRequest(val preset: String)
