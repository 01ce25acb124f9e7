/*
 * Renders one entry of ALL_SHORTCUTS inside a lazy list, with its selection read from the caller's
 * chosen set and every change sent back through vm.toggleShortcut. The row holds no state of its
 * own, so the icon tint and switch update only when the caller recomposes with a new set.
 */
package com.solneno.app.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

/**
 * One row of the shortcut editor list; tapping the row or its switch toggles the shortcut.
 */
@Composable
internal fun LazyItemScope.ShortcutEditorItem(
    chosen: Set<String>,
    vm: com.solneno.app.ui.screens.home.HomeViewModel,
    index: Int,
) {
    run {
        // The index must be within ALL_SHORTCUTS, or this lookup throws.
        val s = ALL_SHORTCUTS[index]
        // Selection is matched by the action string, so entries sharing an action would show the
        // same state.
        val isChosen = s.action in chosen
        // The clip comes before clickable so the ripple keeps the rounded corners. The padding
        // comes after it, so the padded area is also tappable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable { vm.toggleShortcut(s.action) }
                .padding(vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                s.icon, null,
                modifier = Modifier.size(20.dp),
                tint = if (isChosen) MaterialTheme.colorScheme.primary
                       else MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the label all leftover width, which pushes the switch to the end
            // edge.
            Text(
                tr(s.labelBn, s.labelEn),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The switch ignores the new value it is given and calls the same toggle as the row,
            // so both paths act the same way.
            Switch(checked = isChosen, onCheckedChange = { vm.toggleShortcut(s.action) })
        }
    }
}
