/*
 * Draws one category as a row with an icon, the name, an optional product count, and edit and
 * delete buttons. Neither button changes data itself. Each one stores this category in editCat or
 * confirmDeleteCat, shared states that the caller watches to open its edit or delete-confirm UI.
 * The tr calls pick the Bengali or English text, and the Bengali count uses bnNum for its digits.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

internal class CategoryListItem(
    private val c: CategoryDto,
    private val editCat: MutableState<CategoryDto?>,
    private val confirmDeleteCat: MutableState<CategoryDto?>,
) {

    @Composable
    operator fun invoke() {

        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // A null content description leaves the icon out of accessibility announcements.
            Icon(
                Icons.Default.Category,
                null,
                Modifier.size(20.dp),
                tint = emerald,
            )

            Spacer(Modifier.width(10.dp))

            // Weight 1f stretches the text column so the two icon buttons are pushed to the row's
            // end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Text(c.name, fontWeight = FontWeight.Medium)

                // A count of zero or below shows no second line. With productsCount 3, the English
                // line reads "3 products".
                if (c.productsCount > 0) {

                    Text(
                        tr(
                            "${bnNum(c.productsCount)} টি পণ্য",
                            "${c.productsCount} products"
                        ),
                        color = slate500,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }

            // This only marks c as the category being edited; the caller reacts to the change.
            IconButton(onClick = { editCat.value = c }) {
                EditIconContent()
            }

            // Deletion is staged through a confirmation state instead of happening here.
            IconButton(onClick = { confirmDeleteCat.value = c }) {
                DeleteIconContent()
            }
        }
    }
}
