/*
 * Renders the body of the reminders screen: a skeleton while the first load has no rows yet,
 * otherwise one scrolling column. The column holds an optional error banner, the summary, search
 * bar and filter chips, then one card per party in shown, then the saved reminders from the view
 * model state. The caller owns every MutableState passed in, and this code only hands them on to
 * the chip, party and reminder composables. The party lists arrive already chosen, and nothing
 * here filters or sorts them.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

@Composable
internal fun BoxScope.RemindersBoxContent(
    pad: PaddingValues,
    state: State<RmUi>,
    receivable: List<PartyDto>,
    payable: List<PartyDto>,
    dueParties: List<PartyDto>,
    shown: List<PartyDto>,
    context: Context,
    scope: CoroutineScope,
    vm: RemindersViewModel,
    query: MutableState<String>,
    chip: MutableState<Int>,
    localPreset: MutableState<Int>,
    addOpen: MutableState<Boolean>,
    editReminder: MutableState<ReminderDto?>,
    deleteTarget: MutableState<ReminderDto?>
) {
    val s = state.value
    when {
        // The skeleton shows only while loading with no rows, so a reload over existing rows keeps
        // the list on screen.
        s.loading && s.rows.isEmpty() -> ListSkeleton(modifier = Modifier.padding(pad))
        else -> LazyColumn(
            Modifier.padding(pad),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The banner sits above the summary, so an error appears at the top without hiding the
            // data already loaded.
            state.value.error?.let { error ->
                item {
                    RemindersErrorBanner(error)
                }
            }
            item {
                RemindersSummary(receivable, payable)
            }
            item {
                RemindersSearchBar(query)
            }
            item {
                RemindersFilterChips(chip, dueParties, receivable, payable)
            }
            if (shown.isEmpty()) {
                item {
                    EmptyPartiesNotice()
                }
            } else {
                // Party keys get a "p" prefix, so a party with id 5 has key "p5" and stays apart
                // from the reminder items below, which use their bare id.
                items(
                    shown.size,
                    key = { i -> "p" + shown[i].id }) { i ->
                    val party = shown[i]
                    // A positive balance means the party owes the shop
                    val isDue = party.balance > 0.0
                    // The sign is dropped here and carried by isDue instead, so a balance of
                    // -250.0 is shown as 250 through toBdt with the credit wording.
                    val amount = abs(party.balance).toBdt()
                    // A balance of exactly 0.0 is not due, so it gets the credit message.
                    val message = if (isDue) {
                        // Both wordings of the message go to tr, with the party name and formatted
                        // amount joined into each.
                        tr(
                            "\u0986\u09b8\u09b8\u09be\u09b2\u09be\u09ae\u09c1 \u0986\u09b2\u09be\u0987\u0995\u09c1\u09ae, " +
                                party.name + "\u0964 \u0986\u09aa\u09a8\u09be\u09b0 \u09ac\u09be\u0995\u09bf " + amount +
                                " \u2014 \u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u09aa\u09b0\u09bf\u09b6\u09cb\u09a7 \u0995\u09b0\u09c1\u09a8\u0964",
                            "Assalamu alaikum " + party.name + ". Your due is " + amount + " \u2014 please pay it."
                        )
                    } else {
                        tr(
                            "\u0986\u09b8\u09b8\u09be\u09b2\u09be\u09ae\u09c1 \u0986\u09b2\u09be\u0987\u0995\u09c1\u09ae, " +
                                party.name +
                                "\u0964 \u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u0995\u09be\u099b\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09be\u0993\u09a8\u09be " +
                                amount + " \u099c\u09ae\u09be \u0986\u099b\u09c7\u0964",
                            "Assalamu alaikum " + party.name + ". We have your credit of " + amount + " on record."
                        )
                    }
                    Surface(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = MaterialTheme.colorScheme.surface,
                        tonalElevation = 1.dp
                    ) {
                        // The row gets the finished message and the shared localPreset and addOpen
                        // holders, so it can prefill and open the add dialog for this party.
                        RemindersPartyRow(party, isDue, amount, context, message, localPreset, addOpen)
                    }
                }
            }
            // Saved reminders appear only when rows exist. With no rows and some due parties a
            // notice shows instead, and with neither the list ends after the parties.
            if (state.value.rows.isNotEmpty()) {
                item {
                    RemindersCountHeader(state)
                }
                // The list is read once, so the key lambda and the item content index the same
                // snapshot.
                val rows = state.value.rows
                items(
                    rows.size,
                    key = { i -> rows[i].id }) { i ->
                    Surface(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        // Edit and delete go through the editReminder and deleteTarget holders,
                        // and the view model and scope are handed to the row along with them.
                        ReminderRow(rows[i], scope, vm, context, editReminder, deleteTarget)
                    }
                }
            } else if (dueParties.isNotEmpty()) {
                item {
                    DueNotice()
                }
            }
        }
    }
}
