/*
 * Holds one business card's text and display settings as a serializable value; every field has a
 * default, so missing fields take those defaults when a card is decoded.
 */
package com.solneno.app.ui.screens.tools

import kotlinx.serialization.Serializable

/**
 * The id defaults to the current time in epoch milliseconds when no id is given.
 */
@Serializable
data class BizCardData(
    val id: Long = System.currentTimeMillis(),
    val title: String = "",
    val personName: String = "",
    val designation: String = "",
    val phone: String = "",
    val phone2: String = "",
    val email: String = "",
    val website: String = "",
    val address: String = "",
    val whatsapp: String = "",
    val tagline: String = "",
    val template: String = "classic",
    val accent: String = "#0EA77B",
    val size: String = "standard",
    val showQr: Boolean = true,
    val qrValue: String = ""
)
