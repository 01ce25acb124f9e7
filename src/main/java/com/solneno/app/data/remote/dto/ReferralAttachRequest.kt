/*
 * Serializable request body carrying one required code string, encoded under the key "code".
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class ReferralAttachRequest(
    val code: String,
)
