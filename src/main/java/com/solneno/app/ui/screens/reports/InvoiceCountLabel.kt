/*
 * Displays a muted label with the number of shown transactions. It passes one text with the count
 * through bnNum and another with the plain count to tr.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun LazyItemScope.InvoiceCountLabel(shown: List<TransactionDto>) {
    // The count is the list's size, so it counts exactly the list passed in.
    Text(
        tr("চালান ${shown.size.bnNum()}টি (সাম্প্রতিক)",
            "${shown.size} invoices (recent)"),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium
    )
}
