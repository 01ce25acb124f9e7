/*
 * Binds a SearchBar to the caller's MutableState, so typing updates the shared search text.
 */
package com.solneno.app.ui.screens.halkhata

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.theme.tr

/** Search bar row hosted as a LazyList item. */
@Composable
internal fun LazyItemScope.SearchBarItem(
    search: MutableState<String>,
) {
    // Each change is written straight into search.value, which the caller owns and reads, and
    // voice input is turned on.
    SearchBar(
        value = search.value,
        onValueChange = { search.value = it },
        placeholder = tr("গ্রাহকের নাম বা ফোন…", "Customer name or phone…"),
        showVoice = true,
    )
}
