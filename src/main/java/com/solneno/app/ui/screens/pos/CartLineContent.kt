/*
 * Draws one cart row: the product name and unit price times quantity on the left, minus and plus
 * steppers around the quantity, then the line total and a remove button. Each control reports back
 * through the callbacks using the row's position index rather than a product id. The row holds no
 * state of its own, so the shown quantity changes only when the caller supplies a new PosLine.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty

@Composable
internal fun CartLineContent(
    line: PosLine, index: Int,
    onQty: (Int, Double) -> Unit, onRemove: (Int) -> Unit
) {
    Row(
        Modifier.padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the name column take whatever width is left after the fixed-minimum
        // quantity and total cells, and it truncates long names to one ellipsized line.
        Column(Modifier.weight(1f)) {
            Text(line.product.name, style = MaterialTheme.typography.bodyMedium, maxLines = 1,
                overflow = TextOverflow.Ellipsis)
            // The unit price is formatted with toBdt and the quantity with toQty then bnNum,
            // joined by a multiplication sign.
            Text("${line.price.toBdt()} × ${line.qty.toQty().bnNum()}",
                style = MaterialTheme.typography.labelSmall, color = slate500)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This sends qty minus one with no lower bound applied here, so a quantity of 1.0 is
            // reported as 0.0 and the caller decides what that means.
            StepBtn(Icons.Default.Remove) { onQty(index, line.qty - 1) }
            // The 30dp minimum width stops the steppers from shifting when the number of digits
            // changes.
            Text(line.qty.toQty().bnNum(), Modifier.widthIn(min = 30.dp),
                textAlign = TextAlign.Center, style = MaterialTheme.typography.titleSmall)
            StepBtn(Icons.Default.Add) { onQty(index, line.qty + 1) }
        }
        Spacer(Modifier.width(8.dp))
        // The 62dp minimum width with end alignment keeps totals right-aligned in a column of that
        // width across rows.
        Text(line.total.toBdt(), color = emerald, style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.widthIn(min = 62.dp), textAlign = TextAlign.End)
        // The content description comes from tr given a Bengali and an English label.
        IconButton(onClick = { onRemove(index) }, Modifier.size(30.dp)) { Icon(Icons.Default.Close, tr("সরান", "Remove"), tint = slate500) }
    }
}
