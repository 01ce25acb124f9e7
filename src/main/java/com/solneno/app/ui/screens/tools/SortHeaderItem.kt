/*
 * Renders the sort controls of a lazy list header: a compact select labelled with the current sort
 * field and, only while a field is set, a button that flips between ascending and descending. All
 * state belongs to the caller and is written back through the passed MutableStates.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.theme.tr

@Composable
internal fun LazyItemScope.SortHeaderItem(
    sortField: MutableState<String?>,
    importState: State<ImportState>,
    sortSheet: MutableState<Boolean>,
    sortAsc: MutableState<Boolean>,
) {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Matches the field key against the first element of each fieldLabels pair for the current
        // import type; a null field or an unmatched key falls back to the natural-order text.
        val str = sortField.value?.let { f ->
            fieldLabels(importState.value.type).firstOrNull { p -> p.first == f }?.second
        } ?: tr("— স্বাভাবিক ক্রম —", "— Natural order —")
        AppSelect(str, tr("সাজান", "Sort"), Modifier.weight(1f), compact = true) { sortSheet.value = true }
        if (sortField.value != null) {
            OutlinedButton(
                onClick = { sortAsc.value = !sortAsc.value },
                modifier = Modifier.height(44.dp), shape = RoundedCornerShape(12.dp),
            ) { Text(if (sortAsc.value) tr("↑ কম → বেশি", "↑ low → high") else tr("↓ বেশি → কম", "↓ high → low"),
                fontWeight = FontWeight.Bold) }
        }
    }
}
