/*
 * Draws one party card per lazy-list index, taking the party from items and opening it on click.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AppCard

class PartiesItemContent(
    private val items: List<PartyDto>,
    private val onOpenParty: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val p = items[index]
        AppCard(
            padding = 0.dp,
            onClick = remember(onOpenParty, p) { partyCardClick(onOpenParty, p) },
            content = partyCardContent(p)
        )
    }
}
