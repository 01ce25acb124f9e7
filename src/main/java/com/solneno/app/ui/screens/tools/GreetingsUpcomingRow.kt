/*
 * Draws one small-text lazy-list row for a greeting person, showing the name followed by the
 * upcoming date.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.data.remote.dto.GreetingPersonDto

internal class GreetingsUpcomingRow(private val items: List<GreetingPersonDto>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val i = items[index]
        // The next value wins over the birthday. With next null and a birthday set, the row shows
        // the birthday. With both null, the row ends in a bare dot.
        Text("${i.name} · ${i.next ?: i.birthday ?: ""}", style = MaterialTheme.typography.bodySmall)
    }
}
