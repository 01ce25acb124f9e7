/*
 * Holds one person's details; defaults let kotlinx decode JSON with any fields missing.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GreetingPersonDto(
    val id: Int = 0,
    val name: String = "",
    val phone: String? = null,
    val birthday: String? = null,
    val next: String? = null
)
