/*
 * Serializable name, optional phone and url; absent fields decode to empty or null.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GreetingWaLinkDto(
    val name: String = "",
    val phone: String? = null,
    val url: String = "",
)
