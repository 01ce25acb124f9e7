package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One account line of the income statement, balance sheet or trial balance. */
@Serializable
data class AccLineDto(
    val name: String = "",
    val amount: Double = 0.0,
    val code: String? = null,
)
