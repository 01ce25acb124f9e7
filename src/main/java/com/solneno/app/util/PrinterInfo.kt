package com.solneno.app.util

/** A named device at an address, flagged when it is likely a printer. */
data class PrinterInfo(
    val name: String,
    val address: String,
    val likelyPrinter: Boolean = false
)
