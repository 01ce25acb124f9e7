/*
 * Renders the staff attendance screen, with a day tab for marking each staff member's status and a
 * month tab that summarizes the attendance board. AttendanceScreen collects the view model's state
 * once and keeps the selected tab in remembered state, where 0 is the day tab. It passes the
 * padding, the model, the tab and the raw state holder to AttendanceScreenBoxContent, which draws
 * the body inside the pull-to-refresh area. Status taps are held in the state's edits map until
 * save() is called. DayTab and MonthTab each show an EmptyState and return early when there is
 * nothing to list.
 */
package com.solneno.app.ui.screens.staff

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.AttendanceBoardDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppDateField
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.screens.finance.AdvancesTopBarActions
import com.solneno.app.ui.screens.warranty.DetailRow
import com.solneno.app.ui.components.BottomActionBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.warning
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toDisplayDate

/** Colour for an attendance status key. */
private fun statusTone(key: String): Color = when (key) {
    "present" -> emerald; "absent" -> danger; "half" -> warning
    "leave" -> info; else -> slate500
}

/**
 * Pulling down on the body calls load(). The top bar's subtitle shows the selected date on the day
 * tab and the board's period on the month tab; the period is null until a board has loaded.
 */
@Composable
fun AttendanceScreen(
    onBack: () -> Unit,
    model: AttendanceViewModel = hiltViewModel(),
    onOpenRoute: (String) -> Unit = {},
) {
    // The State object is kept as well as the delegated snapshot s, so the content function gets
    // the holder itself rather than one frozen value.
    val state = model.state.collectAsState()
    val s by state
    val tab = remember { mutableStateOf(0) }   // 0 day, 1 month

    Scaffold(
        topBar = {
            AppTopBar(
                title    = tr("স্টাফ উপস্থিতি", "Staff attendance"),
                onBack   = onBack,
                subtitle = if (tab.value == 0) s.date.toDisplayDate() else s.board?.period,
                menu     = { close -> Column { AdvancesTopBarActions(onOpenRoute, close) } },
            )
        },
        contentWindowInsets = WindowInsets(0.dp),
        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.background,
        bottomBar = {
            if (tab.value == 0 && s.edits.isNotEmpty()) {
                // The save bar appears only on the day tab and only while at least one edit is
                // pending, so it disappears once the edits map is empty.
                BottomActionBar {
                    Button(
                        onClick  = { model.save() },
                        enabled  = !s.saving,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // While a save runs, the button is disabled and a small spinner replaces
                        // its label, so a second tap cannot start another save.
                        if (s.saving) CircularProgressIndicator(
                            Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                            color = MaterialTheme.colorScheme.onPrimary,
                        ) else Text(tr("হাজিরা সংরক্ষণ করো", "Save attendance"), fontWeight = FontWeight.Bold)
                    }
                }
            }
        },
    ) { pad ->
        BrandPullRefresh(
            refreshing = s.loading,
            onRefresh  = { model.load() },
            modifier   = Modifier.fillMaxSize(),
        ) {
            // The returned content is invoked with the pull-refresh scope as its receiver.
            AttendanceScreenBoxContent(pad, model, tab, state)(this)
        }
    }
}

// ── Day tab ──

@Composable
internal fun DayTab(s: AttendanceUiState, model: AttendanceViewModel) {
    // A null day result becomes empty lists here, so a day that has not loaded takes the same
    // EmptyState path as a day with no staff.
    val staff = s.day?.staff.orEmpty()
    val statuses = s.day?.statuses.orEmpty()
    if (staff.isEmpty()) {
        EmptyState(tr("কোনো স্টাফ নেই", "No staff"), tr("স্টাফ যোগ করলে হাজিরা দেওয়া যাবে", "Add staff to take attendance"), Icons.Default.People)
        return
    }
    LazyColumn(
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { DayTabItemContent(model)(this) }
        item {
            // The date is read from a fresh collection of the model's state rather than from s,
            // which is a parameter fixed for this composition.
            val live by model.state.collectAsState()
            Text(tr("তারিখ", "Date"), style = MaterialTheme.typography.labelMedium, color = slate500)
            // Picking a date calls loadDay with the new value, and the day's staff list is fetched
            // again for that date.
            AppDateField(
                value = live.date,
                onValueChange = { model.loadDay(it) },
                label = tr("তারিখ", "Date"),
                modifier = Modifier
                    .width(180.dp)
                    .padding(bottom = 6.dp),
            )
        }

        // Rows are keyed by userId. An unsaved edit wins, then the stored status counts only if
        // the row is marked, and otherwise "" means no chip is selected. For example, with no
        // edit, marked false and status "present", the status is "" and nothing is highlighted.
        items(staff, key = { it.userId }) { st ->
            val status = s.edits[st.userId] ?: st.status.takeIf { st.marked } ?: ""
            AppCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(st.name, fontWeight = FontWeight.Bold, fontSize = 13.5.sp)
                        // The leave text exists only when leaveFrom is set. With leaveFrom "A" and
                        // no leaveTo it reads "Leave A", and with leaveTo "B" it reads "Leave
                        // A→B".
                        val timeStr = st.leaveFrom?.let {
                            "${tr("ছুটি", "Leave")} ${it}${st.leaveTo?.let { t -> "→$t" } ?: ""}"
                        }
                        st.startTime?.let {
                            Text(tr("শিফট ", "Shift ") + it + st.endTime?.let { e -> "→$e" }.orEmpty(),
                                style = MaterialTheme.typography.bodySmall, color = slate500,
                                fontWeight = FontWeight.SemiBold)
                        }
                        if (timeStr != null) Text(timeStr, style = MaterialTheme.typography.bodySmall, color = slate500)
                    }
                    // Staff on leave get no status chips, so their status cannot be changed from
                    // this list.
                    if (!st.onLeave) Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        statuses.forEach { opt ->
                            val key = opt.key
                            val sel = status == key
                            val col = statusTone(key)
                            // Tapping the selected chip sends "" to clear the status, and tapping
                            // any other chip replaces it. A selected chip is filled with its tone
                            // and has white text, while the others show a 15% tint with coloured
                            // text.
                            Text(
                                text = opt.label,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(7.dp))
                                    .background(if (sel) col else col.copy(alpha = 0.15f))
                                    .clickable { model.setStatus(st.userId, if (sel) "" else key) }
                                    .padding(horizontal = 9.dp, vertical = 6.dp),
                                color = if (sel) Color.White else col,
                                fontSize = 11.sp, fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }
        }
        // The trailing spacer leaves room at the end of the list, so the last card can scroll
        // clear of the bottom edge.
        item {
            Spacer(Modifier.height(64.dp))
        }
    }
}

// ── Month tab ──

@Composable
internal fun MonthTab(dto: AttendanceBoardDto?) {
    // A missing board and a board with no rows both show the same no-data state.
    if (dto == null || dto.board.isEmpty()) {
        EmptyState(tr("তথ্য নেই", "No data"), tr("এই মাসে কোনো হাজিরা নেই", "No attendance this month"), Icons.Default.CalendarMonth)
        return
    }
    LazyColumn(
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            // The header combines the board's period with its workingDays count, giving the total
            // number of days in the month being summarized.
            Text(tr("${dto.period} — মোট ${dto.workingDays} দিন", "${dto.period} — ${dto.workingDays} days total"), fontWeight = FontWeight.Bold)
            Text(tr("প্রতিটি স্টাফের মাসিক সারাংশ", "Monthly summary per staff"), style = MaterialTheme.typography.bodySmall, color = slate500)
            Spacer(Modifier.height(6.dp))
        }
        // Rows are keyed by position and name, so two staff with the same name in one board
        // still get distinct LazyColumn keys.
        itemsIndexed(dto.board, key = { i, row -> "$i-${row.name}" }) { _, r ->
            AppCard {
                Text(r.name, fontWeight = FontWeight.Bold)
                // The first four counts come from the row's summary object.
                DetailRow("উপস্থিত", r.summary.present.toString())
                DetailRow("অনুপস্থিত", r.summary.absent.toString())
                DetailRow("অর্ধদিন", r.summary.half.toString())
                DetailRow("ছুটি/বাড়িতে কাজ", r.summary.leave.toString())
                // The unmarked count and the hours are read from the row itself, not from its
                // summary, and each value is shown with toString() without further formatting.
                DetailRow("অসংকেতিত", r.unmarked.toString())
                DetailRow("মোট কর্মঘন্টা", r.hours.toString())
            }
        }
        // The same trailing space as the day tab keeps the last summary card scrollable clear of
        // the bottom edge.
        item {
            Spacer(Modifier.height(64.dp))
        }
    }
}
