/*
 * Shows the salary advances screen and a bottom sheet for recording an advance given to staff or
 * money taken back. AdvancesScreen collects the view model's state, shows the staff count in the
 * top bar, wraps the content in a pull-to-refresh that calls load, and opens AddAdvanceSheet from
 * the floating button. The sheet keeps its own form state, checks it on each save attempt, and
 * passes the parsed values to model.add. The completion callback of model.add is the only path,
 * apart from dismissal, that closes the sheet. The picker's staff list and the saving flag both
 * come from the same view model state.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.enDigits

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdvancesScreen(
    onBack: () -> Unit,
    model: AdvancesViewModel = hiltViewModel(),
    onOpenRoute: (String) -> Unit = {},
) {
    // Recomposes on every new state; the subtitle stays null until state.data carries a summary,
    // so only the title shows before the first load.
    val state by model.state.collectAsState()
    // The floating button sets this flag; dismissing the sheet or the callback passed to model.add
    // clears it.
    var showAdd by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("বেতনের অগ্রিম", "Salary advances"),
                subtitle = state.data?.summary?.let {
                    // The count is formatted with bnNum for the Bengali text and left as is for
                    // the English text.
                    tr("${bnNum(it.staff)} জন স্টাফ", "${it.staff} staff")
                },
                onBack = onBack,
                menu = { close -> Column { AdvancesTopBarActions(onOpenRoute, close) } },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(tr("নতুন অগ্রিম", "New advance")) },
                icon = { Icon(Icons.Default.Add, null) },
                onClick = { showAdd = true },
                shape = RoundedCornerShape(16.dp),
                containerColor = emerald,
                contentColor = Color.White,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        // Lift the content with the system keyboard.
        contentWindowInsets = WindowInsets.ime,
    ) { inner ->
        BrandPullRefresh(
            refreshing = state.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
            // The scaffold's inner padding is passed down so the content sits below the top bar
            // and above the keyboard inset.
            AdvancesScreenContent(inner, model, state)
        }
    }
    // Drawn outside the Scaffold. The sheet closes after a save only when model.add runs the
    // callback it is given; otherwise it stays open with the entered values.
    if (showAdd) {
        AddAdvanceSheet(
            staff = state.staff,
            saving = state.saving,
            onDismiss = { showAdd = false },
            onSave = { userId, name, type, amount, note ->
                model.add(userId, name, type, amount, note) { showAdd = false }
            },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddAdvanceSheet(
    staff: List<StaffDto>,
    saving: Boolean,
    onDismiss: () -> Unit,
    onSave: (userId: Int?, name: String, type: String, amount: Double, note: String?) -> Unit,
) {
    // Stays null until a staff member is picked, and onSave accepts a null id.
    var staffId by remember { mutableStateOf<Int?>(null) }
    var staffName by remember { mutableStateOf("") }
    // Holds the key of a ChipRow option, "given" or "returned", and starts on "given".
    var type by remember { mutableStateOf("given") }
    var amount by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    var showPicker by remember { mutableStateOf(false) }
    // Stays false until the first save attempt, so no errors appear while the form is first filled
    // in.
    var touched by remember { mutableStateOf(false) }

    val staffError = if (touched && staffName.isBlank()) tr("স্টাফ বেছে নিন", "Choose staff") else null
    // Non-numeric text parses to null and is treated as 0.0. For example, "0" and "abc" both give
    // the more-than-zero error, while "12.5" passes.
    val amountError = if (touched) {
        when {
            amount.isBlank() -> tr("পরিমাণ লিখুন", "Enter an amount")
            (enDigits(amount).toDoubleOrNull() ?: 0.0) <= 0.0 -> tr("শূন্যের বেশি হতে হবে", "Must be more than zero")
            else -> null
        }
    } else null
    fun save() {
        touched = true
        // Runs the same checks directly instead of reading staffError and amountError, because
        // those values were computed before touched was set in this call.
        if (staffName.isBlank() || (enDigits(amount).toDoubleOrNull() ?: 0.0) <= 0.0) return
        onSave(staffId, staffName, type, enDigits(amount).toDouble(), note.ifBlank { null })
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
    ) {
        // imePadding and the vertical scroll keep the lower fields and the buttons reachable while
        // the keyboard is open.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 28.dp)
                .imePadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text(tr("নতুন অগ্রিম", "New advance"), style = MaterialTheme.typography.titleLarge)
            AppSelect(
                value = staffName,
                label = tr("স্টাফ", "Staff"),
                error = staffError,
                required = true,
                leadingIcon = Icons.Default.Person,
                onClick = { showPicker = true },
            )
            ChipRow(
                options = listOf("given" to tr("অগ্রিম দেওয়া", "Give"), "returned" to tr("ফেরত নেওয়া", "Take back")),
                selected = type,
                onSelect = { type = it },
                label = tr("ধরন", "Type"),
            )
            MoneyField(
                value = amount,
                onValueChange = { amount = it },
                label = tr("পরিমাণ", "Amount"),
                error = amountError,
                required = true,
            )
            AppField(
                value = note,
                onValueChange = { note = it },
                label = tr("নোট", "Note"),
                placeholder = tr("ঐচ্ছিক", "optional"),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                SecondaryButton(
                    text = tr("বাতিল", "Cancel"),
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
                // The loading indicator follows the view model's saving flag, not any local state.
                PrimaryButton(
                    text = tr("সংরক্ষণ", "Save"),
                    onClick = { save() },
                    modifier = Modifier.weight(1f),
                    loading = saving,
                    icon = Icons.Default.Check,
                )
            }
        }
    }

    // Opens over the form. onPick copies both the name and the id, and only the name is checked
    // when saving.
    if (showPicker) {
        AppPickerSheet(
            title = tr("স্টাফ বেছে নিন", "Choose staff"),
            items = staff,
            onDismiss = { showPicker = false },
            onPick = {
                staffName = it.name
                staffId = it.id
            },
            itemTitle = { it.name },
            itemSubtitle = { it.designation },
            emptyText = tr("কোনো স্টাফ নেই", "No staff"),
        )
    }
}
