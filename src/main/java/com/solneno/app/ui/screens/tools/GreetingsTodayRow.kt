/*
 * Draws one lazy-list row for a greeting person, showing the name, a dot, then the phone number.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.data.remote.dto.GreetingPersonDto

internal class GreetingsTodayRow(private val items: List<GreetingPersonDto>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val i = items[index]
        // A null phone leaves nothing after the dot, so the row ends in "name · ".
        Text("${i.name} · ${i.phone ?: ""}")
    }
}
