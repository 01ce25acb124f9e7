/*
 * One remote data row decoded by kotlinx.serialization; defaults let absent keys decode without
 * error.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial key "class" maps to abcClass because class is a Kotlin keyword.
 */
@Serializable
data class AbcRowDto(
    val id: Int = 0,
    val name: String = "",
    val stock: Double = 0.0,
    val sold: Double = 0.0,
    val revenue: Double = 0.0,
    val dead: Boolean = false,
    @SerialName("class") val abcClass: String = "",
    val share: Double = 0.0,
)
