/*
 * Builds the advances summary header from dto.summary: two stat cards side by side, one for the
 * total given and one for the amount still due.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PendingActions
import androidx.compose.material.icons.filled.Upload
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.AdvancesDto
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning

/** Given / outstanding stat cards. */
@Composable
internal fun LazyItemScope.AdvancesSummaryRow(dto: AdvancesDto) {
    // Each card takes weight(1f) of this Row, so the two split the width equally around a 10 dp
    // gap.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The given card keeps the info accent whatever its value; only the outstanding card
        // changes colour.
        StatCard(
            tr("মোট দেওয়া", "Total given"), dto.summary.given,
            accent = info, modifier = Modifier.weight(1f),
            icon = Icons.Default.Upload
        )
        // The accent is warning only while something is still owed (outstanding above zero). At
        // zero or below, it shows emerald.
        StatCard(
            tr("এখনো বকেয়া", "Still due"), dto.summary.outstanding,
            accent = if (dto.summary.outstanding > 0) warning else emerald,
            modifier = Modifier.weight(1f), icon = Icons.Default.PendingActions
        )
    }
}
