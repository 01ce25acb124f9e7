/*
 * Wraps one required status string as a single-key JSON request body.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryStatusRequest(val status: String)
