/*
 * Renders the dormant party at position `i` of `items` through DormantRow. An index outside the
 * list throws.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.data.remote.dto.DormantPartyDto

internal class DormantPartyItem(private val items: List<DormantPartyDto>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        DormantRow(items[i])
    }
}
