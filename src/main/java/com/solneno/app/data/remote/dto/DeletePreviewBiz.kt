/*
 * Serializable name and detail pair, with each field defaulting to an empty string when absent
 * from the input.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeletePreviewBiz(
    val name: String = "",
    val detail: String = "",
)
