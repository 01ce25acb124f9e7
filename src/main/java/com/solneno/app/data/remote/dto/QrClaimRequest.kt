/*
 * Serializable body holding one required token; decoding fails when it is absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class QrClaimRequest(val token: String)
