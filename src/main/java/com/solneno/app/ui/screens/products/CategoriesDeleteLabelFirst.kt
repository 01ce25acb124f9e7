package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.solneno.app.ui.theme.Danger
import com.solneno.app.ui.theme.Slate500
import com.solneno.app.ui.theme.tr

/** Delete button label; Slate500 instead of Danger when the category has products. */
class CategoriesDeleteLabelFirst(private val hasProducts: Boolean) {

    @Composable
    fun RowScope.Content() {
        // Only the color depends on hasProducts. The text stays the same either way.
        Text(
            tr("মুছুন", "Delete"),
            color = if (hasProducts) Slate500 else Danger,
        )
    }
}
