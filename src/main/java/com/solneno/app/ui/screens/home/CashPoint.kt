/*
 * Holds one labelled data point of cash in and out amounts, with Bangla and English labels.
 */
package com.solneno.app.ui.screens.home

data class CashPoint(
    val labelBn: String,
    val labelEn: String,
    val inAmount: Double,
    val outAmount: Double,
)
