package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.warning

internal class AbcScreenContent(
    private val pad: androidx.compose.foundation.layout.PaddingValues,
    private val state: State<AbcUi>,
    private val dto: AbcDto?,
    private val context: Context,
) {
    @Composable
    operator fun BoxScope.invoke() {
                // The skeleton replaces the list only on the first load. Once data exists, a
                // reload keeps the old rows on screen instead of blanking them.
                if (state.value.loading && state.value.data == null) {
                    ListSkeleton(modifier = Modifier.padding(pad))
                    return
                }
                LazyColumn(
                    modifier = Modifier.padding(pad),
                    contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 32.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    abcList(dto, state, context)
                }
            
    }

    private fun LazyListScope.abcList(dto: AbcDto?, state: State<AbcUi>, context: Context) {
                // An error is shown above the summary but does not hide the rows, so earlier data
                // stays visible with it.
                state.value.error?.let { err ->
                    item { AbcErrorItem(err) }
                }
                item { AbcSummaryItem(dto) }
                // A blank link is treated as no link, so the WhatsApp item is left out rather than
                // shown empty.
                val wa = state.value.alerts?.whatsappLink?.takeIf { it.isNotBlank() }
                if (wa != null) {
                    item { AbcWhatsappItem(context, wa) }
                }
                // Covers both a null dto and an empty row list. In either case the items call
                // below adds nothing.
                if (dto?.rows == null || dto.rows.isEmpty()) {
                    item { AbcEmptyItem() }
                }
                // Row ids are the keys, so they must be unique within the list. Classes "A" and
                // "dead" get accent tones, and any other value falls back to onSurfaceVariant.
                items(dto?.rows ?: emptyList(), key = { it.id }) { row ->
                    val tone = when (row.abcClass) {
                        "A" -> emerald
                        "dead" -> warning
                        else -> androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = androidx.compose.material3.MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        AbcRowContent(row, tone)
                    }
                }
            
    }
}
