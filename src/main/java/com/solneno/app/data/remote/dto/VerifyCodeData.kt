/*
 * Serializable wrapper holding one required token string.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyCodeData(val token: String)
