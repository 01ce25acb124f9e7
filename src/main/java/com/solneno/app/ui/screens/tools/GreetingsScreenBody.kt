/*
 * Builds the greetings tool screen as one scrolling list: an error line and a toast from the UI
 * state, a count card, today's birthdays with a send-all button, upcoming birthdays, and one row
 * per Eid. GreetingsBody is the entry point. It wraps the current GreetUi in rememberUpdatedState
 * and passes it, with the GreetingsDto, to the private body. That body reads the state for
 * loading, error and toast, but draws every list from the dto. The birthday button and
 * SendSmsClick both call GreetingsViewModel.send with the negated smsPaid flag, and
 * GreetingLinkItem opens a prepared WhatsApp link through OpenGreetingLinkAction.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.solneno.app.data.remote.dto.EidDto
import com.solneno.app.data.remote.dto.GreetingWaLinkDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.SectionHeader
import com.solneno.app.ui.components.StatusPill
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solneno.app.R
import com.solneno.app.data.remote.dto.GreetingsDto
import com.solneno.app.ui.components.ListSkeleton

/**
 * The rows always come in this order: error, toast, count card, today header, today rows or empty
 * text, send button, upcoming rows, Eid header, Eid rows. Upcoming rows have no header of their
 * own and are skipped entirely when that list is null or empty.
 */
@Composable
private fun GreetingsScreenBody(
    pad: PaddingValues,
    state: State<GreetUi>,
    dto: GreetingsDto?,
    model: GreetingsViewModel,
    smsPaid: Boolean,
) {
    when {
        // The skeleton shows only while loading with no data yet; on a refresh where data already
        // exists, the list stays on screen. The rows themselves come from dto, not from
        // state.value.data.
        state.value.loading && state.value.data == null ->
            ListSkeleton(modifier = Modifier.padding(pad))
        else -> LazyColumn(
            modifier = Modifier.padding(pad),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val error = state.value.error
            if (error != null) {
                item { GreetingsErrorRow(error) }
            }
            // A toast is drawn whenever the state carries one, and nothing here clears it.
            state.value.toast?.let { item { Text(it, color = emerald) } }
            item { GreetingsHeader(dto) }

            item {
                SectionHeader(
                    title = stringResource(R.string.tool_greet_today_title),
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
            // Keys are prefixed so today and upcoming rows never share a key.
            val today = dto?.today
            if (today.isNullOrEmpty()) {
                item { GreetingsTodayEmpty() }
            } else {
                // LazyColumn throws on a duplicate key, so ids within today must be unique; an id
                // of 7 gives the key "t-7".
                items(today.size, key = { "t-${today[it].id}" }) { GreetingsTodayRow(today)(this, it) }
            }

            // The send-all button appears only when there is at least one birthday today, so a
            // null dto or an empty list hides it.
            if (!today.isNullOrEmpty()) {
                item { GreetingsActions(model = model, smsPaid = smsPaid) }
            }

            val upcomingList = dto?.upcoming
            if (!upcomingList.isNullOrEmpty()) {
                items(upcomingList.size, key = { "u-${upcomingList[it].id}" }) { GreetingsUpcomingRow(upcomingList)(this, it) }
            }

            item {
                SectionHeader(
                    title = stringResource(R.string.tool_greet_eid_title),
                    modifier = Modifier.padding(top = 6.dp),
                )
            }
            // A null dto or null eids list gives no Eid rows, but the Eid header above still
            // shows. These keys are the raw eid.key values, so each must be unique.
            val eids = dto?.eids.orEmpty()
            items(eids.size, key = { eids[it].key }) { EidSmsButtonItem(eids, model, smsPaid)(this, it) }
        }
    }
}

/** Body of [GreetingsScreen] inside its pull-to-refresh box. */
@Composable
internal fun BoxScope.GreetingsBody(pad: PaddingValues, ui: GreetUi, dto: GreetingsDto?, model: GreetingsViewModel, smsPaid: Boolean) =
    GreetingsScreenBody(pad, rememberUpdatedState(ui), dto, model, smsPaid)

@Composable
private fun GreetingsErrorRow(error: String) = Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)

/** How many customers the lists were drawn from. */
@Composable
private fun GreetingsHeader(dto: GreetingsDto?) = AppCard {
    // A null dto or today list counts as 0, so a null dto gives "0 customers · 0 birthdays today";
    // both language variants use the same two counts.
    Text(tr("${bnNum(dto?.customers ?: 0)} জন গ্রাহক · আজ ${bnNum(dto?.today?.size ?: 0)} জনের জন্মদিন",
        "${dto?.customers ?: 0} customers · ${dto?.today?.size ?: 0} birthdays today"), fontWeight = FontWeight.SemiBold)
}

@Composable
private fun GreetingsTodayEmpty() = Text(tr("আজ কারও জন্মদিন নেই", "No birthdays today"), color = MaterialTheme.colorScheme.onSurfaceVariant)

/** Sends today's birthday wishes: as WhatsApp links while SMS needs a paid plan ([smsPaid]), else by SMS. */
@Composable
private fun GreetingsActions(model: GreetingsViewModel, smsPaid: Boolean) = Button(
    onClick = { model.send("birthday", !smsPaid) }, modifier = Modifier.fillMaxWidth(),
    colors = ButtonDefaults.buttonColors(containerColor = emerald),
) { Text(if (!smsPaid) tr("সবাইকে SMS পাঠান", "Send SMS to all") else tr("WhatsApp বার্তা তৈরি করুন", "Prepare WhatsApp messages")) }

/** The channel the greetings go by. */
@Composable
internal fun GreetingsTopBarAction(smsPaid: Boolean) = StatusPill(if (smsPaid) "WhatsApp" else "SMS")

/** Click of an Eid row: that Eid's wish to every customer. */
internal class SendSmsClick(private val vm: GreetingsViewModel, private val eid: EidDto, private val smsPaid: Boolean) : () -> Unit {
    // Sends the Eid's key as the greeting kind, where the birthday button sends "birthday", with
    // the same negated smsPaid flag.
    override fun invoke() { vm.send(eid.key, !smsPaid) }
}

/**
 * Stacks the Eid label in semibold above its date string, shown as given.
 */
@Composable
internal fun SmsButtonLabel(eid: EidDto) = Column {
    Text(eid.label, fontWeight = FontWeight.SemiBold)
    Text(eid.date, style = MaterialTheme.typography.labelSmall)
}

/** One prepared WhatsApp message: the person and a button that opens it. */
@Composable
internal fun GreetingLinkItem(links: List<GreetingWaLinkDto>, ctx: Context, i: Int) =
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A null phone shows as empty, giving "Name · ". The text takes the remaining width, so
        // the button stays at the right edge.
        Text("${links[i].name} · ${links[i].phone.orEmpty()}", Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
        // The button opens this row's link url through OpenGreetingLinkAction, which keeps ctx for
        // that call.
        TextButton(onClick = OpenGreetingLinkAction(ctx, links[i])) { Text("WhatsApp") }
    }
