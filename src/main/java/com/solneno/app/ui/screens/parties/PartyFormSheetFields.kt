/*
 * Lays out the optional party details inside the caller's column: two money inputs, a birthday
 * selector and a retail/wholesale chip choice. Each one reads and writes a MutableState owned by
 * the caller. The birthday selector only sets showBirthdayState to true. The date itself is
 * written by PartyFormSheetDatePicker's confirm button, and the selector shows it through bnNum,
 * or blank while it is null.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cake
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * This is an extension on ColumnScope, so these fields stack inside the caller's Column rather
 * than creating their own layout.
 */
@Composable
internal fun ColumnScope.PartyFormSheetFields(
    openingState: MutableState<String>,
    creditLimitState: MutableState<String>,
    birthdayState: MutableState<String?>,
    showBirthdayState: MutableState<Boolean>,
    priceListState: MutableState<String>
) {
    // Signed input allows a negative opening balance; per the hint, positive means the party owes
    // you and negative means you owe them.
    MoneyField(
        openingState.value, { openingState.value = it },
        tr("প্রারম্ভিক বাকি", "Opening balance"),
        hint = tr("আগে থেকে বাকি থাকলে লিখুন (+ = পাবেন, − = দেবেন)", "Earlier dues (+ = they owe, − = you owe)"),
        signed = true,
    )
    // Unsigned input; per the hint, 0 means no credit limit.
    MoneyField(
        creditLimitState.value, { creditLimitState.value = it },
        tr("ক্রেডিট লিমিট", "Credit limit"),
        hint = tr("০ মানে সীমাহীন", "0 means unlimited")
    )
    // ── Birthday (optional) ──────────────────────────────────────────────────
    AppSelect(
        birthdayState.value?.let { bnNum(it) } ?: "", tr("জন্মদিন", "Birthday"),
        onClick = { showBirthdayState.value = true }, leadingIcon = Icons.Default.Cake
    )

    // ── Retail vs Wholesale price list ───────────────────────────────────────
    ChipRow(
        listOf("retail" to tr("খুচরা", "Retail"), "wholesale" to tr("পাইকারি", "Wholesale")),
        priceListState.value, { priceListState.value = it },
        label = tr("দামের তালিকা", "Price list")
    )

}
