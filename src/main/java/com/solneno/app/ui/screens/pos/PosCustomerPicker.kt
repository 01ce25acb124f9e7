/*
 * Draws the point-of-sale customer row from PosUiState: the party name, or a walk-in prompt when
 * it is blank, plus any nonzero previous balance coloured by its sign. The composable only reads
 * state through posState. Its one write is setting the caller-owned showNewCustomer flag to true
 * via setShowNewCustomer when the add-person icon is tapped. The function values at the end wrap
 * Compose state reads and writes so the action classes can share them.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt

/**
 * The customer picker row: shows who the sale is for, with a
 * "new customer" button next to it.
 */
@Composable
internal fun PosCustomerPicker(state: State<PosUiState>, showNewCustomer: MutableState<Boolean>) {
    Row(
        Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Default.Person, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(10.dp))
        // Weight 1f gives the text column all width left over by the icons, which pushes the arrow
        // and add icon to the row's end.
        Column(Modifier.weight(1f)) {
            Text(
                tr("গ্রাহক", "Customer"),
                style = MaterialTheme.typography.labelSmall,
                color = com.solneno.app.ui.theme.slate500,
            )
            // A blank name falls back to the walk-in prompt in the muted onSurfaceVariant colour,
            // while a set name uses onSurface.
            Text(
                posState(state).partyName.ifBlank { tr("নগদ গ্রাহক — ট্যাপ করে বাছুন", "Walk-in customer — tap to pick") },
                style = MaterialTheme.typography.titleSmall,
                color = if (posState(state).partyName.isBlank()) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
            )
            // The customer's previous balance (due or advance), shown only
            // when it is known and non-zero.
            posState(state).partyBalance?.takeIf { it != 0.0 }?.run {
                // A positive balance reads as a due in the danger colour, and a negative one as an
                // advance in emerald, negated before toBdt so that -80.0 is formatted as 80.0.
                val text = if (this > 0) tr("পূর্বের বাকি: " + toBdt(this), "Previous due: " + toBdt(this))
                           else tr("পূর্বের জমা: " + toBdt(-this), "Previous advance: " + toBdt(-this))
                Text(
                    text,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = if (this > 0) danger else emerald,
                )
            }
        }
        Icon(
            Icons.Default.KeyboardArrowDown,
            contentDescription = tr("গ্রাহক বাছুন", "Pick customer"),
            tint = com.solneno.app.ui.theme.slate500,
        )
        Spacer(Modifier.width(2.dp))
        // Clip comes before clickable so the ripple keeps the rounded corners, and padding after
        // clickable widens the touch target: 6dp on each side around the 22dp glyph gives 34dp.
        Icon(
            Icons.Default.PersonAdd,
            contentDescription = tr("নতুন কাস্টমার", "New customer"),
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable { setShowNewCustomer(showNewCustomer, true) }
                .padding(6.dp).size(22.dp),
        )
    }
}

/** Accessors for the screen's state holders. */
internal val posState: (State<PosUiState>) -> PosUiState = { it.value }
/**
 * Assigning value on a MutableState makes Compose recompose whatever reads it.
 */
internal val setShowNewCustomer: (MutableState<Boolean>, Boolean) -> Unit = { showNewCustomer, value ->
    showNewCustomer.value = value
}
/**
 * Used by PosShowProductInfoAction to put the tapped product into the nullable holder; this setter
 * never writes null.
 */
internal val setInfoProduct: (MutableState<ProductDto?>, ProductDto) -> Unit = { infoProduct, product ->
    infoProduct.value = product
}
