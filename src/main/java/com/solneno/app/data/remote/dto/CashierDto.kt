package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Cashier অবস্থা।
 *  `has_pin` = PIN set করা আছে কি না (PIN নিজে এখানে থাকে না)। */
@Serializable
data class CashierDto(
    val enabled: Boolean = false,
    @SerialName("has_pin") val hasPin: Boolean = false,
)
