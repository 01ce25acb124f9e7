/*
 * Emits the cart's money summary as SumRow lines straight into the caller's layout. Subtotal and
 * total always show, and every other row shows only when its value is nonzero.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.runtime.Composable

import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.toBdt

/** Subtotal · discount · total · paid · due · change · party balance · net (due / advance). */
@Composable
internal fun CartSheetSummary(state: PosUiState) {
    SumRow(tr("মোট", "Subtotal"), state.subtotal.toBdt())
    if (state.discount > 0) SumRow(tr("ছাড়", "Discount"), "− ${state.discount.toBdt()}", warning)
    SumRow(tr("সর্বমোট", "Total"), state.total.toBdt(), emerald, bold = true)
    // Paid is raw typed text, so blank or unparsable input counts as 0 and hides the row.
    val paidAmt = state.paid.trim().toDoubleOrNull() ?: 0.0
    if (paidAmt > 0) SumRow(tr("জমা", "Paid"), paidAmt.toBdt(), emerald)
    if (state.due > 0) SumRow(tr("বাকি থাকবে", "Remaining due"), state.due.toBdt(), danger)
    if (state.change > 0) SumRow(tr("ফেরত দিন", "Change"), state.change.toBdt(), info)
    // A null balance counts as 0. A positive balance is shown as previous due, and a negative one
    // as an advance with its sign dropped.
    val prev = state.partyBalance ?: 0.0
    if (prev > 0) SumRow(tr("পূর্বের বাকি", "Previous due"), prev.toBdt(), danger)
    if (prev < 0) SumRow(tr("পূর্বের জমা", "Previous advance"), (-prev).toBdt(), emerald)
    // Change plays no part in the net. For example, a due of 200 with a balance of −500 gives
    // −300, shown as a total advance of 300.
    val net = state.due + prev
    if (net > 0) SumRow(tr("মোট বাকি", "Total due"), net.toBdt(), danger, bold = true)
    else if (net < 0) SumRow(tr("মোট জমা", "Total advance"), (-net).toBdt(), emerald, bold = true)
}
