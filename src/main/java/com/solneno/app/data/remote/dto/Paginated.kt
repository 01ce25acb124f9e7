package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One page of a list; lastPage tells when to stop paging. */
@Serializable
data class Paginated<T>(
    val data: List<T> = emptyList(),
    val total: Int = 0,
    @SerialName("last_page") val lastPage: Int = 1,
)
