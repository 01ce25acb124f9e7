/*
 * Serializes a single required status string, which has no default, so every instance must supply
 * one.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChequeStatusRequest(
    val status: String,
)
