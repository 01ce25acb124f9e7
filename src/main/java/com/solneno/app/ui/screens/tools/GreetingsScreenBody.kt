package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solneno.app.R
import com.solneno.app.data.remote.dto.GreetingsDto
import com.solneno.app.ui.components.ListSkeleton

@Composable
private fun GreetingsScreenBody(
    pad: PaddingValues,
    state: State<GreetUi>,
    dto: GreetingsDto?,
    model: GreetingsViewModel,
    smsPaid: Boolean,
) {
    when {
        // The skeleton shows only on the first load; once data exists, a reload keeps the list on
        // screen.
        state.value.loading && state.value.data == null ->
            ListSkeleton(modifier = Modifier.padding(pad))
        else -> LazyColumn(
            modifier = Modifier.padding(pad),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // An error shows as a row above the old content rather than replacing it.
            val error = state.value.error
            if (error != null) {
                item { GreetingsErrorRow(error) }
            }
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
                items(today, key = { "t-${it.id}" }) {
                    GreetingTodayRow(it)
                }
            }

            // Send actions appear only when there is at least one greeting for today.
            if (!today.isNullOrEmpty()) {
                item { GreetingsActions(model = model, smsPaid = smsPaid) }
            }

            val upcomingList = dto?.upcoming
            if (!upcomingList.isNullOrEmpty()) {
                items(upcomingList, key = { "u-${it.id}" }) { person ->
                    GreetingUpcomingRow(person)
                }
            }

            item {
                SectionHeader(
                    title = stringResource(R.string.tool_greet_eid_title),
                    modifier = Modifier.padding(top = 6.dp),
                )
            }
            // A null dto or eids list gives no eid rows, but the header still shows.
            val offsets = dto?.eids.orEmpty()
            // Lazy keys must be unique across the whole list. Eid keys carry no prefix, so they
            // must differ from the t- and u- keys.
            items(offsets, key = { it.key }) { off ->
                GreetingEidRow(off, model, smsPaid = smsPaid)
            }
        }
    }
}
