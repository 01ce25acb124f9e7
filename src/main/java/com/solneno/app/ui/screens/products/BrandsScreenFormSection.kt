/*
 * Renders the brand list part of the brands screen inside a parent Column. It shows a loading
 * skeleton, an empty-state message, or one row per brand from the view model state. The rows never
 * change any data. Their edit and delete buttons only write the tapped brand into the two
 * MutableState holders passed in, so any reaction happens wherever those holders are read.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun ColumnScope.BrandsScreenFormSection(
    s: State<BrandsViewModel.State>,
    editBrand: MutableState<BrandDto?>,
    confirmDelete: MutableState<BrandDto?>,
) {
    // The skeleton appears only while loading with no brands yet. A reload that already has brands
    // keeps the list on screen, and an empty list that is not loading shows the empty state.
    if (s.value.loading && s.value.brands.isEmpty()) ListSkeleton(rows = 4)
    else if (s.value.brands.isEmpty()) EmptyState(
        title = tr("কোনো ব্র্যান্ড নেই", "No brands"),
        subtitle = tr("উপরে নাম লিখে প্রথম ব্র্যান্ড যোগ করুন", "Type a name above to add the first one"),
    ) else {
        // Rows follow list order with no keys, so Compose matches them by position across
        // recompositions.
        s.value.brands.forEach { b ->
            Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface) {
                Row(Modifier.padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Storefront, null, tint = emerald, modifier = Modifier.size(20.dp))
                    Spacer(Modifier.width(10.dp))
                    // weight(1f) gives the text column the leftover width, pushing both icon
                    // buttons to the right edge.
                    Column(Modifier.weight(1f)) {
                        Text(b.name, fontWeight = FontWeight.Medium)
                        // A count of zero or less hides this line. A count of 3 shows "3 products"
                        // in English, while the Bengali text passes the count through bnNum.
                        if (b.productsCount > 0) Text(
                            tr("${b.productsCount.bnNum()} টি পণ্য", "${b.productsCount} products"),
                            style = MaterialTheme.typography.labelSmall, color = slate500
                        )
                    }
                    // Storing b here only records which brand was tapped for editing.
                    IconButton(onClick = { editBrand.value = b }) { Icon(Icons.Default.Edit, null, tint = slate500) }
                    // Delete also just stores the brand in confirmDelete, so removal depends on
                    // whatever reads that state.
                    IconButton(onClick = { confirmDelete.value = b }) { Icon(Icons.Default.Delete, null, tint = Color(0xFFEF4444)) }
                }
            }
        }
    }
}
