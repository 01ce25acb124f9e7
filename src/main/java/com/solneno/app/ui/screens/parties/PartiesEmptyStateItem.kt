/*
 * Renders the party list's empty placeholder and picks its wording by whether a search is active.
 * A blank search gives the no-parties prompt; otherwise a no-match message quotes the query.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PeopleOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.tr

internal class PartiesEmptyStateItem(
    private val state: State<PartiesUiState>,
    private val showAdd: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Read once, so title and message test the same search value; a search of only spaces
        // counts as blank.
        val s = state.value
        EmptyState(
            title = (if (s.search.isBlank()) tr("কোনো পার্টি নেই", "No parties")
            else tr("কিছু পাওয়া যায়নি", "Nothing found")),
            message = if (s.search.isBlank()) tr("গ্রাহক ও সরবরাহকারী যোগ করলে বাকির হিসাব রাখা সহজ হয়", "Add customers & suppliers to track dues easily")
            else tr("«${s.search}» দিয়ে কিছু মেলেনি", "No match for \"${s.search}\""),
            icon = Icons.Default.PeopleOutline,
            action = partiesEmptyStateAction(state, showAdd),
        )
    }
}
