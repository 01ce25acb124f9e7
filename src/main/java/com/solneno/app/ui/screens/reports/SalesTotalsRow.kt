/*
 * Shows two stat cards side by side. The first gives the total, titled as sales or purchases
 * according to isSales. The second gives the unpaid due in the danger colour.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

@Composable
internal fun LazyItemScope.SalesTotalsRow(isSales: Boolean, total: Double, due: Double) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Both cards use weight(1f) inside the Row, so they split the width left after the 10 dp
        // gap evenly.
        StatCard(
            if (isSales) tr("মোট বিক্রয়", "Total sales") else tr("মোট ক্রয়", "Total purchases"),
            total, emerald,
            modifier = Modifier.weight(1f)
        )
        StatCard(tr("অপরিশোধিত বাকি", "Unpaid due"), due, danger,
            modifier = Modifier.weight(1f))
    }
}
