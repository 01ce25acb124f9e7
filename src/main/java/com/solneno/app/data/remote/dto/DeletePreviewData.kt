/*
 * Serializable preview listing businesses, a total and an account line, each defaulting when
 * absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeletePreviewData(
    val businesses: List<DeletePreviewBiz> = emptyList(),
    val total: Int = 0,
    val account_line: String = "",
)
