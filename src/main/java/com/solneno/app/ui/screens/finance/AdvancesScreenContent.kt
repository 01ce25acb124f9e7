/*
 * Renders the body of the advances screen from an AdvancesUiState. While nothing has loaded it
 * shows a skeleton, and after a failed load with no data it shows an error box whose retry calls
 * vm.load(). Otherwise it shows a scrolling list: banners, a summary row, an optional section by
 * staff, and recent transactions. Data already held takes priority over the loading and error
 * flags, so a refresh or a later error keeps the old list on screen.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info

@Composable
internal fun BoxScope.AdvancesScreenContent(
  padding: PaddingValues,
  vm: AdvancesViewModel, st: AdvancesUiState
) {
  // Branch order matters: if data is null and the state is neither loading nor in error, the else
  // branch draws nothing.
  when {
    st.loading && st.data == null -> ListSkeleton(modifier = Modifier.padding(padding))
    // The non-null assertion relies on this branch's own condition having just checked that error
    // is set.
    st.error != null && st.data == null -> ErrorBox(st.error!!, Modifier.padding(padding), onRetry = { vm.load() })
    else -> st.data?.let { d ->
      LazyColumn(
        Modifier
          .padding(padding)
          .fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
      ) {
        item { AdvancesBanners { st } }

        item { AdvancesSummaryRow(d) }

        // The staff header and its rows are left out together when there are no staff totals.
        if (d.byStaff.isNotEmpty()) {
          item {
            Text(
              "Advances by staff", style = MaterialTheme.typography.labelLarge,
              fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp)
            )
          }
          // Rows are keyed by position and name, so two staff with the same name still get
          // distinct LazyColumn keys.
          itemsIndexed(d.byStaff, key = { i, row -> "$i-${row.staffName}" }) { _, s ->
            AppCard(padding = 0.dp) { AdvanceStaffRow(s) }
          }
        }

        item {
          Text(
            "Recent advances", style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp)
          )
        }

        // The "Recent advances" header always shows; an empty list gets a placeholder in place of
        // rows.
        if (d.rows.isEmpty()) {
          item { EmptyState("No advance transactions") }
        } else {
          // Row ids become LazyColumn keys, which Compose requires to be unique within the list.
          items(d.rows, key = { it.id }) { row ->
            // Given advances use the info colour, everything else emerald
            val c = if (row.type == "given") info else emerald
            AppCard(padding = 0.dp) { AdvanceRowContent(row, c) }
          }
        }

        // Adds 8dp after the last item, on top of the list's 8dp vertical content padding.
        item { Spacer(Modifier.height(8.dp)) }
      }
    }
  }
}
