package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

/** Delete button label; slate500 instead of danger when the category has products. */
class CategoriesDeleteLabelSecond(private val hasProducts: Boolean) {

    @Composable
    fun RowScope.Content() {
        // Only the color depends on hasProducts. The text stays the same either way.
        Text(
            tr("মুছুন", "Delete"),
            color = if (hasProducts) slate500 else danger,
        )
    }
}
