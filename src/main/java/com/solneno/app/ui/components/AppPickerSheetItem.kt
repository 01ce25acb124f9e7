/*
 * Renders one row of a picker list. The element at index i of the filtered list is shown through
 * the label function and the optional subtitle function. A tap hands that element to onPick and
 * then calls onDismiss, and every row except the last gets a divider beneath it.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.slate500
import kotlin.collections.lastIndex

internal class AppPickerSheetItem(
    private val filtered: List<Any?>,
    private val onPick: (Any?) -> Unit,
    private val onDismiss: () -> Unit,
    private val label: (Any?) -> String,
    private val subtitle: ((Any?) -> String?)?,
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, i: Int) {
        // i must lie within filtered's indices, or the list lookup throws.
        val obj = this.filtered[i]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable {
                    onPick(obj)
                    onDismiss()
                }
                .padding(horizontal = 8.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the text column take the row's remaining width.
            Column(Modifier.weight(1.0f)) {
                val strInvoke = label(obj)
                Text(strInvoke, style = MaterialTheme.typography.bodyLarge)
                // A missing or blank subtitle is not shown.
                val strInvoke2 = subtitle?.invoke(obj)?.takeIf { it.isNotBlank() }
                if (strInvoke2 != null) {
                    Text(strInvoke2, color = slate500, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // Only rows before the last get a divider: with three items lastIndex is 2, so dividers
        // follow rows 0 and 1.
        if (i < this.filtered.lastIndex) {
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        }
    }
}
