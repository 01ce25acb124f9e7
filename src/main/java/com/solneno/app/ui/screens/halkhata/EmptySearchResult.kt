/*
 * Builds an EmptyState with a person-search icon whose message quotes the search text.
 */
package com.solneno.app.ui.screens.halkhata

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.runtime.Composable
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.tr

/** Shown when a search matches no customer. */
@Composable
internal fun LazyItemScope.EmptySearchResult(
    query: String,
) {
    // query is inserted exactly as given, so an empty or very long query appears unchanged inside
    // the quotes.
    EmptyState(
        title = tr("কিছু পাওয়া যায়নি", "Nothing found"),
        message = tr("«$query» দিয়ে কোনো গ্রাহক মেলেনি", "No customer matches “$query”"),
        icon = Icons.Default.PersonSearch,
    )
}
