/*
 * Renders the brand list inside a column as a loading skeleton, an empty-state message, or one
 * card per brand from the view-model state. Each card writes its brand into one of two
 * caller-owned mutable states, one for editing and one for delete confirmation, and the caller
 * reacts by observing those states.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
internal fun ColumnScope.BrandListContent(
    bState: State<BrandsViewModel.State>,
    editBrand: MutableState<BrandDto?>,
    confirmDeleteBrand: MutableState<BrandDto?>
) {
    // The skeleton shows only while loading with no brands yet, so a reload keeps the old list on
    // screen. Not loading and empty gives the empty state, which prompts the user to type a name
    // above.
    if (bState.value.loading && bState.value.brands.isEmpty()) ListSkeleton(4) else if (bState.value.brands.isEmpty()) EmptyState(tr("কোনো ব্র্যান্ড নেই", "No brands"), tr("উপরে নাম লিখে প্রথম ব্র্যান্ড যোগ করুন", "Type a name above to add the first one")) else bState.value.brands.forEach { b ->
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface) {
            Row(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Storefront, null, modifier = Modifier.size(20.dp), tint = emerald)
                Spacer(Modifier.width(10.dp))
                // Weight 1f gives the text column the leftover width, which pushes the edit and
                // delete buttons to the row's end.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(b.name, fontWeight = FontWeight.Medium)
                    // The count line is left out when the count is zero. tr chooses between the
                    // Bangla text, which formats the count with bnNum, and the English one.
                    if (b.productsCount > 0) Text(tr(bnNum(b.productsCount) + " টি পণ্য", "" + b.productsCount + " products"), color = slate500, style = MaterialTheme.typography.labelSmall)
                }
                // Keyed on b, so the click lambda is rebuilt only when this row's brand changes.
                // Clicking stores the brand in editBrand for the caller to act on.
                IconButton(onClick = remember(b) { { editBrand.value = b } }) { Icon(Icons.Default.Edit, null) }
                // Works the same way, but it only marks the brand for delete confirmation and does
                // not delete it here.
                IconButton(onClick = remember(b) { { confirmDeleteBrand.value = b } }) { Icon(Icons.Default.Delete, null) }
            }
        }
    }
}
