/*
 * Carries identifier, token and password as JSON fields of the same names, and all three are
 * required.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRequest(
    val identifier: String,
    val token: String,
    val password: String
)

typealias ResetPasswordReq = ResetPasswordRequest
