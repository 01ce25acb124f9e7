/*
 * Serializable lists for today, upcoming and eids, plus a customers count; absent fields decode as
 * empty lists or zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GreetingsDto(
    val today: List<GreetingPersonDto> = emptyList(),
    val upcoming: List<GreetingPersonDto> = emptyList(),
    val eids: List<EidDto> = emptyList(),
    val customers: Int = 0,
)
