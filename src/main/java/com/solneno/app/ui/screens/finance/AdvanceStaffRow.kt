package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.solneno.app.data.remote.dto.AdvanceStaff
import com.solneno.app.ui.components.InitialAvatar
import com.solneno.app.ui.components.ListRow
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.toBdt

/** Per-staff given / adjusted / outstanding breakdown row. */
@Composable
internal fun ColumnScope.AdvanceStaffRow(staff: AdvanceStaff) {
    // Trailing shows the outstanding amount: warning above zero, emerald at zero or below. The
    // subtitle lists the given and adjusted amounts.
    ListRow(
        title = staff.staffName,
        subtitle = tr(
            "দেওয়া ${toBdt(staff.given)} · সমন্বয় ${toBdt(staff.adjusted)}",
            "Given ${toBdt(staff.given)} · adjusted ${toBdt(staff.adjusted)}"
        ),
        trailing = toBdt(staff.outstanding),
        trailingColor = if (staff.outstanding > 0) warning else emerald,
        trailingLabel = tr("বকেয়া", "Due"),
        leading = { InitialAvatar(staff.staffName) }
    )
}
