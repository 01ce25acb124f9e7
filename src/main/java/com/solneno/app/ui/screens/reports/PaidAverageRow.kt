/*
 * Shows two stat cards derived from the passed totals and the list of shown transactions: the
 * amount paid and the average per invoice.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.tr

@Composable
internal fun LazyItemScope.PaidAverageRow(total: Double, due: Double, shown: List<TransactionDto>) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Paid is derived as total minus due, so total 1000 and due 300 give 700.
        StatCard(tr("পরিশোধ", "Paid"), total - due,
            MaterialTheme.colorScheme.primary,
            modifier = Modifier.weight(1f))
        // The average divides total by the number of shown transactions, so 1000 over 4 gives 250.
        // An empty list yields 0.0 instead of the Infinity or NaN that Double division by zero
        // would give.
        StatCard(tr("গড় চালান", "Average invoice"),
            if (shown.isEmpty()) 0.0 else total / shown.size,
            MaterialTheme.colorScheme.primary,
            modifier = Modifier.weight(1f))
    }
}
