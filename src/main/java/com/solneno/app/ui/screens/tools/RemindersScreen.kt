/*
 * Lists parties with outstanding balances and lets the user schedule, edit, delete and send
 * reminders for them. RemindersScreen collects the view model state and splits the parties into
 * receivable and payable lists. It filters those lists by the selected chip and the search text,
 * then passes them and its remembered MutableStates to RemindersBoxContent inside pull-to-refresh.
 * The dialogs are driven by those shared states: addOpen with localPreset for adding, editReminder
 * for editing and deleteTarget for deleting. Setting one of them opens its dialog and clearing it
 * closes the dialog. The small internal composables and actions below are the pieces the body is
 * built from.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddAlert
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppDateField
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.components.StatusPill
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.dialPhone
import com.solneno.app.util.enDigits
import com.solneno.app.util.sendSms
import com.solneno.app.util.shareText
import com.solneno.app.util.toBdt
import com.solneno.app.util.today
import kotlinx.coroutines.CoroutineScope

/**
 * Parties with dues and their scheduled reminders. [partyId] above 0 (route "reminders?party=")
 * opens the add dialog for that party.
 */
@Composable
fun RemindersScreen(onBack: () -> Unit, partyId: Int = 0, vm: RemindersViewModel = hiltViewModel()) {
    // This is kept as a State rather than delegated because RemindersBoxContent receives it and
    // reads .value itself.
    val state = vm.s.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    // 0 means all dues, 1 means receivable and 2 means payable; any other value falls back to all
    // dues.
    val chip = remember { mutableIntStateOf(0) }
    // Starts from the route's partyId. ReminderDialog's party chips write the picked id into it,
    // and the add dialog's save handler reads it back.
    val localPreset = remember { mutableIntStateOf(partyId) }
    // Opens the add dialog on first composition when a party was passed in. Because the value is
    // remembered, dismissing the dialog keeps it closed on later recompositions.
    val addOpen = remember { mutableStateOf(partyId > 0) }
    val editReminder = remember { mutableStateOf<ReminderDto?>(null) }
    val deleteTarget = remember { mutableStateOf<ReminderDto?>(null) }
    val parties = state.value.parties
    // বাকি: পাওনা (ধনাত্মক) ও দেনা (ঋণাত্মক)
    val receivable = parties.filter { it.balance > 0.009 }
    val payable = parties.filter { it.balance < -0.009 }
    // Receivable parties come first, then payable ones, and this is the order the "All" chip
    // shows.
    val dueParties = receivable + payable
    val q = query.value.trim()
    // A blank query keeps every party. Otherwise a party matches on its name ignoring case, or on
    // a plain substring of its phone, with a null phone treated as empty.
    val shown = when (chip.intValue) { 1 -> receivable; 2 -> payable; else -> dueParties }
        .filter { q.isEmpty() || it.name.contains(q, true) || it.phone.orEmpty().contains(q) }
    Scaffold(
        topBar = { AppTopBar(tr("বাকির রিমাইন্ডার", "Due reminders"), onBack = onBack, subtitle = tr("SMS / WhatsApp / নির্ধারিত", "SMS / WhatsApp / scheduled")) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(loading = state.value.loading, onRefresh = { vm.load() }, modifier = Modifier.fillMaxSize()) {
            // The MutableStates are passed down so that row actions inside the body can open the
            // dialogs by setting them.
            RemindersBoxContent(pad, state, receivable, payable, dueParties, shown, context, scope, vm, query, chip,
                localPreset, addOpen, editReminder, deleteTarget)
        }
    }
    if (addOpen.value) {
        // This is null when the preset is 0 or when that id is not among the loaded parties. In
        // that case the title carries no name and the party picker is shown.
        val party = parties.firstOrNull { it.id == localPreset.intValue }
        // The amount is prefilled only for a positive balance, formatted with the US locale so it
        // uses a '.' decimal point; for example, 1250.5 becomes "1250.50". A known party passes an
        // empty list, which hides the picker. Otherwise the due parties are offered, or all
        // parties when none are due.
        ReminderDialog(
            title = tr("রিমাইন্ডার যোগ", "Add reminder") + (party?.let { " · ${it.name}" } ?: ""),
            initialDate = today(), initialAmount = party?.balance?.takeIf { it > 0 }?.let { String.format(java.util.Locale.US, "%.2f", it) } ?: "",
            withAmount = true, initialChannel = "whatsapp", initialMessage = "",
            parties = if (party == null) dueParties.ifEmpty { parties } else emptyList(), preset = localPreset,
            onDismiss = { addOpen.value = false },
        ) { date, amount, channel, message ->
            val pid = localPreset.intValue
            // A save with no party picked (pid 0) is ignored and the dialog stays open. The amount
            // is null when the field is empty or does not parse.
            if (pid > 0) { vm.add(pid, date, amount, channel, message); addOpen.value = false }
        }
    }
    // The edit dialog takes the first 10 characters of remindAt as its date. It has no amount
    // field and no party picker, and vm.update is not given an amount.
    editReminder.value?.let { r ->
        ReminderDialog(
            title = tr("রিমাইন্ডার বদলান", "Edit reminder"), initialDate = r.remindAt.take(10), initialAmount = "",
            withAmount = false, initialChannel = r.channel, initialMessage = r.message.orEmpty(),
            parties = emptyList(), preset = localPreset, onDismiss = { editReminder.value = null },
        ) { date, _, channel, message -> vm.update(r.id, date, channel, message); editReminder.value = null }
    }
    // The target is cleared right after vm.delete is called, so the dialog closes without waiting
    // for the result.
    deleteTarget.value?.let { r ->
        AkAlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = { Text(tr("রিমাইন্ডার মুছবেন?", "Delete reminder?")) },
            text = { Text("${r.partyName.orEmpty()} · ${r.remindAt.take(10)}") },
            confirmButton = { TextButton(onClick = { vm.delete(r.id); deleteTarget.value = null }) { Text(tr("মুছুন", "Delete"), color = danger) } },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text(tr("বাতিল", "Cancel")) } },
        )
    }
}

/** Date, amount (new ones), channel and message of a reminder; a party pick when none is preset. */
@Composable
private fun ReminderDialog(
    title: String, initialDate: String, initialAmount: String, withAmount: Boolean, initialChannel: String,
    initialMessage: String, parties: List<PartyDto>, preset: MutableState<Int>, onDismiss: () -> Unit,
    onSave: (date: String, amount: Double?, channel: String, message: String) -> Unit,
) {
    // These fields are remembered without keys, so the initial values are read only when this
    // dialog enters composition. Each opening starts fresh because the caller removes the dialog
    // when it closes.
    var date by remember { mutableStateOf(initialDate) }
    var amount by remember { mutableStateOf(initialAmount) }
    var channel by remember { mutableStateOf(initialChannel) }
    var message by remember { mutableStateOf(initialMessage) }
    AkAlertDialog(
        onDismissRequest = onDismiss,
        icon = "⏰",
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows only the first 12 parties, in a horizontally scrolling row. A tap writes
                // the shared preset, which is how the caller's save handler learns which party was
                // picked.
                if (parties.isNotEmpty()) Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    parties.take(12).forEach { p -> FilterChip(preset.value == p.id, { preset.value = p.id }, { Text(p.name) }) }
                }
                AppDateField(date, { date = it }, tr("তারিখ", "Date"), Modifier.fillMaxWidth())
                // Only digits and '.' are kept. Several dots can remain, as in "1.2.3", and such a
                // value parses to a null amount on save.
                if (withAmount) OutlinedTextField(amount, { amount = it.filter { c -> c.isDigit() || c == '.' } }, Modifier.fillMaxWidth(),
                    label = { Text(tr("পরিমাণ", "Amount")) }, singleLine = true)
                // The channel is stored as "whatsapp" or "sms". A different initial channel leaves
                // both chips unselected and is saved unchanged unless the user picks one.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    FilterChip(channel == "whatsapp", { channel = "whatsapp" }, { Text("WhatsApp") })
                    FilterChip(channel == "sms", { channel = "sms" }, { Text("SMS") })
                }
                OutlinedTextField(message, { message = it }, Modifier.fillMaxWidth(), label = { Text(tr("বার্তা", "Message")) })
            }
        },
        confirmButton = {
            TextButton(onClick = { if (date.isNotBlank()) onSave(date.trim(), enDigits(amount).toDoubleOrNull(), channel, message) }) { Text(tr("সংরক্ষণ", "Save")) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) } },
    )
}

@Composable
internal fun RemindersErrorBanner(error: String) = AlertBanner(error)

/** Totals to collect and to pay. */
@Composable
internal fun RemindersSummary(receivable: List<PartyDto>, payable: List<PartyDto>) = AppCard {
    // The payable sum is negated so that it shows as a positive figure; for example, balances of
    // -200 and -50 read "To pay" 250.
    Text(tr("পাওনা ${receivable.sumOf { it.balance }.toBdt()} (${bnNum(receivable.size)} জন)", "To collect ${receivable.sumOf { it.balance }.toBdt()} (${receivable.size})"),
        color = danger, fontWeight = FontWeight.Bold)
    Text(tr("দেনা ${(-payable.sumOf { it.balance }).toBdt()} (${bnNum(payable.size)} জন)", "To pay ${(-payable.sumOf { it.balance }).toBdt()} (${payable.size})"),
        color = emerald, style = MaterialTheme.typography.bodySmall)
}

@Composable
internal fun RemindersSearchBar(query: MutableState<String>) = SearchBar(query.value, { query.value = it }, Modifier.fillMaxWidth())

/** All dues / receivable / payable. */
@Composable
internal fun RemindersFilterChips(chip: MutableState<Int>, dueParties: List<PartyDto>, receivable: List<PartyDto>, payable: List<PartyDto>) =
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The counts describe the full lists before the search filter is applied.
        FilterChip(chip.value == 0, { chip.value = 0 }, { Text(tr("সব (${bnNum(dueParties.size)})", "All (${dueParties.size})")) })
        FilterChip(chip.value == 1, { chip.value = 1 }, { Text(tr("পাওনা (${bnNum(receivable.size)})", "Receivable (${receivable.size})")) })
        FilterChip(chip.value == 2, { chip.value = 2 }, { Text(tr("দেনা (${bnNum(payable.size)})", "Payable (${payable.size})")) })
    }

@Composable
internal fun EmptyPartiesNotice() = Text(tr("কোনো বাকি নেই", "No dues"), color = MaterialTheme.colorScheme.onSurfaceVariant)

@Composable
internal fun DueNotice() = Text(tr("কোনো রিমাইন্ডার সেট করা নেই — পার্টির পাশের ⏰ চাপুন", "No reminders set — tap ⏰ beside a party"),
    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

/** A saved reminder: party, date, amount, status; send now, edit, delete. */
@Composable
internal fun ReminderRow(r: ReminderDto, scope: CoroutineScope, vm: RemindersViewModel, context: Context,
                         editReminder: MutableState<ReminderDto?>, deleteTarget: MutableState<ReminderDto?>) =
    Column(Modifier.padding(12.dp)) {
        // When partyName is null, the row shows "#" followed by the party id.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(r.partyName ?: "#${r.partyId}", fontWeight = FontWeight.Bold)
                Text("${r.remindAt.take(10)} · ${r.amount.toBdt()} · ${r.channel}", style = MaterialTheme.typography.bodySmall)
            }
            // Any status other than "sent" is labelled Scheduled.
            StatusPill(if (r.status == "sent") tr("পাঠানো", "Sent") else tr("নির্ধারিত", "Scheduled"))
        }
        Row {
            // Each helper is called during composition and returns the lambda that runs on click.
            TextButton(onClick = SendReminderAction(scope, vm, r, context)) { Text(tr("এখন পাঠান", "Send now")) }
            TextButton(onClick = ReminderEditAction(r, editReminder)) { Text(tr("বদলান", "Edit")) }
            TextButton(onClick = ReminderDeleteAction(r, deleteTarget)) { Text(tr("মুছুন", "Delete"), color = danger) }
        }
    }

/**
 * These forward to Context extensions. ShareAction ignores phone and shares only the message text.
 */
internal fun CallPhoneAction(context: Context, phone: String) = context.dialPhone(phone)
internal fun SmsAction(context: Context, phone: String, msg: String) = context.sendSms(phone, msg)
internal fun ShareAction(context: Context, phone: String, msg: String) = context.shareText(msg)

@Composable internal fun CallIcon() = Icon(Icons.Outlined.Call, tr("কল", "Call"))
@Composable internal fun SmsIcon() = Icon(Icons.Outlined.Sms, "SMS")
@Composable internal fun ShareIcon() = Icon(Icons.Outlined.Share, tr("শেয়ার", "Share"))
@Composable internal fun RemoveIcon() = Icon(Icons.Outlined.AddAlert, tr("রিমাইন্ডার", "Reminder"))
