/*
 * Fills a payment submit button's row with a 20dp spinner while saving, or a bold label built by
 * tr from Bengali and English text.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

/**
 * As a RowScope extension it can only be called inside a Row-scoped content lambda, such as a
 * Button's.
 */
@Composable
fun RowScope.PaymentSubmitButtonContent(saving: Boolean) {
    // The spinner replaces the label rather than sitting beside it.
    if (saving) MiniLogoSpinner(20.dp)
    else Text(tr("জমা করুন", "Submit"), fontWeight = FontWeight.Bold)
}
