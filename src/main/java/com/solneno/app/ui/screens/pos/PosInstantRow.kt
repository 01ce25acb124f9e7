/*
 * Keeps a typed-in POS line as raw text and parses it on each read.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.util.enDigits

// Instant line for the POS.
data class PosInstantRow(
    val desc: String = "",
    val amount: String = "",
    val qty: String = "1",
) {
    /**
     * A blank or unparsable quantity counts as 1, and a negative one becomes 0.
     */
    val qtyValue: Double
        get() = if (qty.isBlank()) 1.0 else (qty.enDigits().toDoubleOrNull() ?: 1.0).coerceAtLeast(0.0)
    /**
     * An unparsable amount counts as 0.
     */
    val lineTotal: Double
        get() = (amount.enDigits().toDoubleOrNull() ?: 0.0) * qtyValue
}
