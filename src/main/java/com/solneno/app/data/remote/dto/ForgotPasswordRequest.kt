package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body with one required field; identifier has no default, so decoding fails without it.
 */
@Serializable
data class ForgotPasswordRequest(
    val identifier: String
)

/** Name the repository uses for the same body. */
typealias ForgotPasswordReq = ForgotPasswordRequest
