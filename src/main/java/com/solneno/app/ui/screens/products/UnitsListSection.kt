/*
 * Renders a list of units from a UnitsViewModel state, showing a loading skeleton, an empty state,
 * or one card per unit. It changes nothing itself: the edit and delete buttons only write the
 * tapped unit into the two MutableState holders the caller passes in, and the caller reads those
 * to act. All visible text goes through tr with a Bengali and an English form.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.filled.Straighten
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * Units list, or a skeleton while loading and an empty state when there are none.
 */
@Composable
internal fun UnitsListSection(
    uState: State<UnitsViewModel.State>,
    editUnit: MutableState<UnitDto?>,
    confirmDeleteUnit: MutableState<UnitDto?>
) {
    // The skeleton appears only while loading with no units yet, so a reload that already has
    // units keeps showing the old rows instead of flashing the skeleton.
    if (uState.value.loading && uState.value.units.isEmpty()) {
        ListSkeleton(rows = 4)
    } else if (uState.value.units.isEmpty()) {
        // Reached only when loading is false and the list is empty.
        EmptyState(
            title = tr("কোনো ইউনিট নেই", "No units"),
            subtitle = tr("উপরে নাম ও সংক্ষেপ লিখে প্রথম ইউনিট যোগ করুন", "Type a name and short form above to add the first one")
        )
    } else {
        // Rows are emitted in a plain loop inside the caller's layout, so every unit is composed
        // at once rather than lazily.
        for (u in uState.value.units) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.Straighten, null, Modifier.size(20.dp), tint = emerald)
                    Spacer(Modifier.width(10.dp))
                    // The weight takes the width left over, which pushes both buttons to the end
                    // of the row.
                    Column(Modifier.weight(1f)) {
                        // A blank short form shows the name alone; name "Kilogram" with "kg" gives
                        // "Kilogram (kg)".
                        val tag = if (u.shortName.isNotBlank()) "${u.name} (${u.shortName})" else u.name
                        Text(tag, fontWeight = FontWeight.Medium)
                        // A zero count hides the line; the Bengali form uses bnNum for the number.
                        if (u.productsCount > 0) {
                            Text(
                                tr("${u.productsCount.bnNum()} টি পণ্য", "${u.productsCount} products"),
                                style = MaterialTheme.typography.labelSmall,
                                color = slate500
                            )
                        }
                    }
                    IconButton(onClick = { editUnit.value = u }) { Icon(Icons.Default.Edit, tr("সম্পাদনা", "Edit")) }
                    // Delete only records the unit; any confirmation is left to whoever observes
                    // confirmDeleteUnit.
                    IconButton(onClick = { confirmDeleteUnit.value = u }) {
                        Icon(Icons.Default.Delete, tr("মুছুন", "Delete"), tint = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
    }
}
