/*
 * Draws the day-close screen as a tab row above one of two lists. Tab 0 shows the day's status,
 * stats and expected cash; while the day is still open it also shows a counted-cash and note form
 * that submits through the view model. Any other tab lists recurring entries, with refresh and run
 * actions. Data comes in from uiState and the loaded DayCloseDto. The two text fields are
 * MutableState owned by the caller, and every user action goes out as a viewModel call.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.ui.components.ListRow
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.enDigits
import com.solneno.app.util.toBdt
import androidx.compose.foundation.layout.Row
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald

/**
 * Counted and note are passed in rather than remembered here, so their text lives as long as the
 * caller keeps those states.
 */
@Composable
internal fun BoxScope.DayCloseScreenBody(
    pad: PaddingValues,
    uiState: State<DayUi>,
    dayClose: DayCloseDto?,
    counted: MutableState<String>,
    note: MutableState<String>,
    viewModel: DayCloseViewModel,
) {
    Column(
        Modifier.padding(pad).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // DayCloseTabs returns a composable lambda, which is invoked at once inside the tabs slot.
        // The highlighted tab follows uiState.tab.
        TabRow(
            selectedTabIndex = uiState.value.tab,
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = emerald,
            tabs = { DayCloseTabs(viewModel, uiState)() },
        )

        // Skeleton only while nothing has been loaded yet
        if (uiState.value.loading && uiState.value.preview == null) {
            ListSkeleton()
            // This return leaves the whole composable, so the error, toast and tab content are all
            // skipped. Once a preview exists, a later reload keeps showing the current content
            // instead of the skeleton.
            return
        }

        // Error and toast sit above either tab, and both can show at the same time.
        uiState.value.error?.let {
            Text(it, modifier = Modifier.padding(16.dp), color = danger)
        }
        uiState.value.toast?.let { Text(it, modifier = Modifier.padding(horizontal = 16.dp), color = emerald) }

        if (uiState.value.tab == 0) {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item {
                    // Only an explicit closed == true shows "Day closed", so a null dayClose reads
                    // as "Day open".
                    Text(
                        if (dayClose?.closed == true) tr("দিন বন্ধ", "Day closed") else tr("দিন খোলা", "Day open"),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                item { with(DayCloseStatsRow(dayClose)) { invoke() } }
                item { with(DayCloseExpectedCard(dayClose)) { invoke() } }
                // A closed day shows its status text in place of the form. A null dayClose,
                // meaning not loaded yet, still gets the form.
                if (dayClose != null && dayClose.closed) {
                    item { with(DayCloseStatusText(dayClose)) { invoke() } }
                } else {
                    item {
                        OutlinedTextField(
                            value = counted.value,
                            onValueChange = { counted.value = it },
                            label = { Text(tr("গোনা নগদ", "Counted cash")) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    item {
                        OutlinedTextField(
                            value = note.value,
                            onValueChange = { note.value = it },
                            label = { Text(tr("নোট", "Note")) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    item {
                        Button(
                            onClick = { counted.value.enDigits().toDoubleOrNull()?.let { viewModel.close(it, note.value) } },
                            enabled = !uiState.value.loading && !uiState.value.saving,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(tr("দিন শেষ করুন", "Close day"))
                        }
                    }
                }
            }
        } else {
            // The 96dp bottom padding leaves empty space under the last row.
            LazyColumn(
                contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 96.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item {
                    Row {
                        TextButton(onClick = { viewModel.load() }) { Text(tr("রিফ্রেশ", "Refresh")) }
                        TextButton(onClick = { viewModel.runRecurring() }) { Text(tr("বকেয়া খরচ চালান", "Run due entries")) }
                    }
                }
                // When the list is empty, the message is the only entry, because the following
                // items call then emits no rows.
                if (uiState.value.recurring.isEmpty()) {
                    item {
                        Text(tr("কোনো নিয়মিত খরচ নেই", "No recurring entries"), Modifier.padding(16.dp))
                    }
                }
                // Rows are keyed by id, so each row keeps its state when the list changes order.
                // Compose requires these keys to be unique within the list.
                items(uiState.value.recurring, key = { it.id }) { recurring ->
                    Surface(
                        Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = Color.Transparent,
                    ) {
                        // The Bengali subtitle formats the day with bnNum, while the English one
                        // uses the plain number. A null nextDate prints as empty text. The amount
                        // is formatted by toBdt and shown in the danger colour.
                        ListRow(
                            title = recurring.title,
                            subtitle = tr("প্রতি মাসের ${recurring.dayOfMonth.bnNum()} তারিখ · পরের ${recurring.nextDate.orEmpty()}",
                                "Day ${recurring.dayOfMonth} monthly · next ${recurring.nextDate.orEmpty()}"),
                            amount = recurring.amount.toBdt(),
                            amountColor = danger,
                        )
                    }
                }
            }
        }
    }
}
