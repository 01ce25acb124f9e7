/*
 * Decodes an unlocked flag from JSON, reading false when the key is absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UnlockDto(val unlocked: Boolean = false)
