/*
 * Holds one loyalty member decoded with kotlinx.serialization; each field has a default, so absent
 * JSON keys give zero, empty text or a null phone.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class LoyaltyMember(
    val id: Int = 0,
    val name: String = "",
    val phone: String? = null,
    val points: Int = 0,
    val value: Double = 0.0,
)
