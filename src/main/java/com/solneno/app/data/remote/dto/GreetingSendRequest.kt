/*
 * Serializable request body holding a greeting kind and an optional channel, null unless given.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GreetingSendRequest(
    val kind: String,
    val channel: String? = null,
)
