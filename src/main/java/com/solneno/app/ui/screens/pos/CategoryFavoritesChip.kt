/*
 * Shows the favorites filter chip with a star icon, selected while the filter is FAVORITES.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable

import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun CategoryFavoritesChip(favoriteCount: Int, filter: PosFilter, onFavorites: () -> Unit) {
    // The count is added only when positive; trim removes the trailing space left when it is
    // empty.
    FilterChipPill(
        tr("প্রিয় ${if (favoriteCount > 0) bnNum(favoriteCount) else ""}", "Favorites ${if (favoriteCount > 0) bnNum(favoriteCount) else ""}").trim(),
        filter == PosFilter.FAVORITES, onFavorites, icon = Icons.Default.Star,
    )
}
