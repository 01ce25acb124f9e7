/*
 * Renders the lower part of a new-transaction form: discount and paid amounts side by side, a
 * payment-method chip row, a date field and a note field. Each control reads its text from a
 * MutableState passed in and writes edits straight back, so the caller owns the state and reads
 * the results from it. Content extends ColumnScope, so it must be called inside a Column.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.theme.tr

/**
 * Errors and isPurchase are fixed at construction, so showing new validation results needs a new
 * instance.
 */
internal class NewTransactionFormContent(
    private val discountState: MutableState<String>,
    private val paidTextState: MutableState<String>,
    private val methodState: MutableState<String>,
    private val trxDateState: MutableState<String>,
    private val noteState: MutableState<String>,
    private val discountError: String?,
    private val paidError: String?,
    private val isPurchase: Boolean
) {

    @Composable
    fun ColumnScope.Content() {
        // Both money fields take weight 1f, so they split the row width equally, and top alignment
        // keeps them level when only one shows extra text.
        Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.Top) {
        MoneyField(
            value = discountState.value, onChange = { discountState.value = it },
            label = tr("ছাড়", "Discount"),
            modifier = Modifier.weight(1f), error = discountError,
            compact = true
        )
        // isPurchase changes only this label; the value and error handling stay the same.
        MoneyField(
            value = paidTextState.value, onChange = { paidTextState.value = it },
            label = tr(if (isPurchase) "পরিশোধিত" else "জমা", "Paid"),
            modifier = Modifier.weight(1f), error = paidError,
            supportingText = tr(
                "অঙ্ক না লিখলে ০ — বিল বাকি থাকবে", "Leave empty for 0 — the bill stays due"
            ),
            compact = true
        )
    }
        val method = methodState.value
        // The first element of each pair is the key written into methodState on selection; the
        // second is the label shown.
        ChipRow(
            options = listOf(
                "cash" to tr("নগদ", "Cash"), "bkash" to tr("বিকাশ", "bKash"),
                "nagad" to tr("নগদ App", "Nagad App"), "bank" to tr("ব্যাংক", "Bank"),
                "due" to tr("বাকি", "Due")
            ),
            selected = method, onSelect = { methodState.value = it },
            title = tr("পেমেন্ট মাধ্যম", "Payment method"),
            compact = true
        )
        val trxDate = trxDateState.value
        TrxDateField(trxDate) { trxDateState.value = it }
        val note = noteState.value
        AppField(
            value = note, onValueChange = { noteState.value = it },
            label = tr("নোট", "Note"), placeholder = tr("ঐচ্ছিক", "optional"), singleLine = false, maxLines = 1,
            imeAction = ImeAction.Done, compact = true,
        )
    }
}
