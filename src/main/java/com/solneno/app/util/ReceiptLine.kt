/*
 * Holds one receipt row; total is qty times price.
 */
package com.solneno.app.util

data class ReceiptLine(val name: String, val qty: Double, val price: Double) {
    val total get() = qty * price
}
