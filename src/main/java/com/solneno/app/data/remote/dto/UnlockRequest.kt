/*
 * Serializable request body that carries a single PIN string, for an unlock call.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UnlockRequest(val pin: String)
