/*
 * Holds the immutable state for slip printing settings: the slip style, the known printers and the
 * chosen one, auto-print, and status flags with messages.
 */
package com.solneno.app.ui.screens.settings

import com.solneno.app.util.PrinterInfo
import com.solneno.app.util.SlipStyle

/**
 * Every field is a val, so changes go through copy.
 */
data class SlipUiState(
    val style: SlipStyle = SlipStyle.DETAILED,
    val printers: List<PrinterInfo> = emptyList(),
    val printerAddress: String? = null,
    val printerName: String? = null,
    val printerWidth: Int = 384,
    val autoPrint: Boolean = false,
    val bluetoothOff: Boolean = false,
    val needPermission: Boolean = false,
    val busy: Boolean = false,
    val message: String? = null,
    val error: String? = null
)
