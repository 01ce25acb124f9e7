/*
 * Serializable request body pairing an identifier with a code, also reachable under a shorter
 * alias.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyCodeRequest(
    val identifier: String,
    val code: String,
)

typealias VerifyCodeReq = VerifyCodeRequest
