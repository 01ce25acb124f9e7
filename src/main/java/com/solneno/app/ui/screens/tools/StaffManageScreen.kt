/*
 * Manages the shop's staff logins and the cashier mode setting. StaffManageScreen collects view
 * model state into a lazy list: an error banner, the cashier card when its settings are loaded,
 * the add form, then an empty notice or one row per staff member. Removing a member goes through a
 * confirmation: the delete icon stores the member in removing, and confirming clears it and calls
 * model.remove. AddStaffCard keeps its own field state and clears it when the row count grows
 * without an error. CashierCard sends each switch change together with the PIN typed so far.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.InitialAvatar
import com.solneno.app.ui.components.ListRow
import com.solneno.app.ui.components.PhoneField
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

/** The shop's staff logins: list, add (name, phone, password, role) and remove; the cashier mode setting. */
@Composable
fun StaffManageScreen(onBack: () -> Unit, model: StaffManageViewModel = hiltViewModel()) {
    val s by model.s.collectAsState()
    // Holds the member awaiting confirmation; null means no dialog is shown.
    var removing by remember { mutableStateOf<StaffDto?>(null) }
    Scaffold(topBar = { AppTopBar(tr("স্টাফ ব্যবস্থাপনা", "Staff management"), onBack = onBack) }) { pad ->
        BrandPullRefresh(refreshing = s.loading, onRefresh = { model.load() }, modifier = Modifier.padding(pad).fillMaxSize()) {
            LazyColumn(contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                item { AlertBanner(s.error) }
                // The cashier card appears only when s.cashier is non-null.
                s.cashier?.let { c -> item { CashierCard(c.enabled, c.hasPin) { on, pin -> model.setCashier(on, pin) } } }
                // The row count is passed so the form can detect that an add went through.
                item { AddStaffCard(s.adding, s.rows.size, s.error) { n, p, pw, r -> model.add(n, p, pw, r) } }
                // The empty notice waits until loading has finished, so it does not show during
                // the first fetch.
                if (s.rows.isEmpty() && !s.loading) item { EmptyState(tr("কোনো স্টাফ নেই", "No staff yet")) }
                // Keying rows by id keeps each row tied to its member across reloads. LazyColumn
                // throws if two rows share an id.
                items(s.rows, key = { it.id }) { st ->
                    AppCard(padding = 0.dp) {
                        Row {
                            Column(Modifier.weight(1f)) {
                                // Joins the phone, when present, with the role label; for example,
                                // a null phone and the role "cashier" give just "Cashier".
                                ListRow(st.name, subtitle = listOfNotNull(st.phone, roleLabel(st.role)).joinToString(" · "),
                                    leading = { InitialAvatar(st.name) })
                            }
                            IconButton({ removing = st }) { Icon(Icons.Default.Delete, tr("সরান", "Remove"), tint = danger) }
                        }
                    }
                }
            }
        }
    }
    removing?.let { st ->
        AkAlertDialog(
            onDismiss = { removing = null },
            icon = "👤",
            title = { Text(tr("${st.name} কে সরাবেন?", "Remove ${st.name}?")) },
            confirmButton = { TextButton({ removing = null; model.remove(st.id) }) { Text(tr("সরান", "Remove"), color = danger) } },
            dismissButton = { TextButton({ removing = null }) { Text(tr("বাতিল", "Cancel")) } },
        )
    }
}

/**
 * Any role other than "manager" or "cashier", including "staff", is labelled Staff.
 */
private fun roleLabel(role: String) = when (role) {
    "manager" -> tr("ম্যানেজার", "Manager")
    "cashier" -> tr("ক্যাশিয়ার", "Cashier")
    else -> tr("স্টাফ", "Staff")
}

/** The add form; it clears itself once the list has grown (the add went through). */
@Composable
private fun AddStaffCard(adding: Boolean, count: Int, error: String?, onAdd: (String, String, String, String) -> Unit) {
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var role by remember { mutableStateOf("staff") }
    // Starts at the initial count, so the first run of the effect finds no growth and clears
    // nothing.
    var lastCount by remember { mutableStateOf(count) }
    // Runs whenever count changes and clears name, phone and password only if the count rose and
    // no error is present; the role is kept. lastCount is updated in every case, so a drop from 4
    // to 3 (a removal) clears nothing, and a later rise from 3 to 4 does clear the fields.
    LaunchedEffect(count) { if (count > lastCount && error == null) { name = ""; phone = ""; password = "" }; lastCount = count }
    AppCard {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(tr("নতুন স্টাফ", "New staff"))
            AppField(name, { name = it }, tr("নাম", "Name"), required = true)
            PhoneField(phone, { phone = it })
            AppField(password, { password = it }, tr("পাসওয়ার্ড", "Password"), required = true, keyboardType = KeyboardType.Password)
            ChipRow(
                options = listOf("staff" to roleLabel("staff"), "manager" to roleLabel("manager"), "cashier" to roleLabel("cashier")),
                selected = role, onSelect = { role = it }, label = tr("ভূমিকা", "Role"),
            )
            // The button needs name, phone and password all non-blank, and it shows a loading
            // state while adding is true.
            PrimaryButton(
                tr("স্টাফ যোগ করুন", "Add staff"), onClick = { onAdd(name, phone, password, role) },
                enabled = name.isNotBlank() && phone.isNotBlank() && password.isNotBlank(), loading = adding,
                icon = Icons.Default.PersonAdd,
            )
        }
    }
}

/** Cashier mode: the POS opens locked and asks for this PIN. */
@Composable
private fun CashierCard(enabled: Boolean, hasPin: Boolean, onSet: (Boolean, String?) -> Unit) {
    // Local to this card; it is emptied after every toggle.
    var pin by remember { mutableStateOf("") }
    AppCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(tr("ক্যাশিয়ার মোড", "Cashier mode"))
                Text(if (hasPin) tr("পিন দেওয়া আছে", "PIN is set") else tr("পিন দেওয়া নেই", "No PIN yet"), color = slate500)
            }
            // The switch position comes from enabled in state, so it moves only after the view
            // model reports the change. Each toggle sends the new value with the current PIN,
            // which may be empty, and then clears the field.
            Switch(enabled, { onSet(it, pin); pin = "" })
        }
        // Keeps only digits and cuts the value at six; this card does not check a minimum length.
        AppField(pin, { p -> pin = p.filter { it.isDigit() }.take(6) }, tr("নতুন পিন (৪–৬ সংখ্যা)", "New PIN (4–6 digits)"),
            keyboardType = KeyboardType.NumberPassword)
    }
}
