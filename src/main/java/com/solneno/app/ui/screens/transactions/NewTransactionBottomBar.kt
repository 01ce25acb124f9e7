/*
 * Renders the transaction form's bottom bar as a composable slot object: a total line, a
 * remaining-due line and a save button. Computed figures such as total, due, paid and discount
 * arrive as plain values. Form fields arrive as state holders, which the click handler reads at
 * the moment of the click. Saving goes through vm.save, and the button's spinner follows the
 * saving flag of the observed UI state.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.BottomActionBar
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.enDigits
import com.solneno.app.util.toBdt

/** Thin composable-slot adapter for the screen bottom bar context. */
internal class NewTransactionBottomBar(
    private val due: Double,
    private val canSave: Boolean,
    private val type: String,
    private val vm: NewTransactionViewModel,
    private val discountValue: Double,
    private val paid: Double,
    private val editId: Int,
    private val total: Double,
    private val touched: MutableState<Boolean>,
    private val partyId: MutableState<Int?>,
    private val pickedParty: MutableState<PartyDto?>,
    private val amount: MutableState<String>,
    private val method: MutableState<String>,
    private val category: MutableState<String>,
    private val note: MutableState<String>,
    private val trxDate: MutableState<String>,
    private val state: State<NewTrxUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomActionBar {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text(tr("সর্বমোট", "Total"), style = MaterialTheme.typography.titleMedium)
                Text(total.toBdt(), style = MaterialTheme.typography.titleLarge, color = emerald)
            }
            // A due of zero or less hides this row; for example, a fully paid transaction with due
            // 0.0 shows only the total.
            if (due > 0) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(tr("বাকি থাকবে", "Remaining due"), style = MaterialTheme.typography.bodySmall, color = slate500)
                    Text(due.toBdt(), style = MaterialTheme.typography.titleSmall, color = danger)
                }
            }
            Spacer(Modifier.height(10.dp))
            PrimaryButton(
                tr("সংরক্ষণ করুন", "Save"),
                onClick = remember(canSave, due, type, vm, discountValue, paid, editId) {
                    onSave@{
                        // This is set before any check, so a rejected save still marks the form as
                        // touched.
                        touched.value = true
                        // A sale that leaves money due needs a party: with due 50, type "sale" and
                        // a null partyId, the click goes no further.
                        if (canSave && !(due > 0 && type == "sale" && partyId.value == null)) {
                            // For a sale, the chosen party's creditBlocked check on the due amount
                            // can stop the save; a null pickedParty skips this check because the
                            // safe call yields null, not true.
                            if (type == "sale" && pickedParty.value?.creditBlocked(due) == true) {
                                return@onSave
                            }
                            // Amount text goes through enDigits before parsing, and text that
                            // still does not parse, such as an empty field, becomes 0.0; a blank
                            // category or note is sent as null.
                            vm.save(
                                type = type,
                                partyId = partyId.value,
                                amount = amount.value.enDigits().toDoubleOrNull() ?: 0.0,
                                discount = discountValue,
                                paid = paid,
                                method = method.value,
                                category = category.value.ifBlank { null },
                                note = note.value.ifBlank { null },
                                editId = editId,
                                date = trxDate.value,
                            )
                        }
                    }
                },
                loading = state.value.saving,
                icon = Icons.Default.Check,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
