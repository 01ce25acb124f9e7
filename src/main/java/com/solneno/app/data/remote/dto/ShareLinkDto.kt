/*
 * Decoded share-link payload whose url and token take defaults when the JSON omits them.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ShareLinkDto(
    val url: String = "",
    val token: String = ""
)
