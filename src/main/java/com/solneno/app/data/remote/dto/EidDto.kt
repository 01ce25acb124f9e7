/*
 * Serializable key, label and date strings, each empty when its JSON key is absent.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EidDto(
    val key: String = "",
    val label: String = "",
    val date: String = "",
)
