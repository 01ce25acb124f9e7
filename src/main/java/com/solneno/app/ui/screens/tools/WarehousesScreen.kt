/*
 * Shows warehouses and per-warehouse stock on two tabs, with dialogs to add a warehouse and to
 * move stock between warehouses. WarehousesScreen collects WhUi state, whose tab index decides
 * which floating button appears. Local flags, adding and moving, open the dialogs, and each dialog
 * calls the view model and then closes. The body comes from WarehousesScreenBoxContent using the
 * tab-row and item builders here. A toast message from state is shown once and then cleared
 * through vm.clearToast.
 */
package com.solneno.app.ui.screens.tools

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.WarehouseDto
import com.solneno.app.data.remote.dto.WarehouseStockDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/** গুদাম ও গুদামভিত্তিক স্টক, নতুন গুদাম আর গুদাম-থেকে-গুদামে স্থানান্তর। */
@Composable
fun WarehousesScreen(onBack: () -> Unit, vm: WarehousesViewModel = hiltViewModel()) {
    val state = vm.s.collectAsState()
    // The order of this list fixes the indices: 0 is warehouses and 1 is stock. setTab and the
    // floating button rely on those indices.
    val tabs = listOf(tr("গুদাম", "Warehouses"), tr("স্টক", "Stock"))
    var adding by remember { mutableStateOf(false) }
    var moving by remember { mutableStateOf(false) }
    val ctx = LocalContext.current
    // Keyed on the toast. Clearing it back to null lets the same message text trigger the effect
    // again the next time it is set.
    LaunchedEffect(state.value.toast) {
        state.value.toast?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show(); vm.clearToast() }
    }
    Scaffold(
        topBar = { AppTopBar(tr("গুদাম", "Warehouses"), onBack = onBack) },
        floatingActionButton = {
            if (state.value.tab == 0) ExtendedFloatingActionButton(onClick = { adding = true }, containerColor = emerald) {
                Icon(Icons.Default.Add, null); Text(tr("নতুন গুদাম", "New warehouse"))
            } else ExtendedFloatingActionButton(onClick = { moving = true }, containerColor = emerald) {
                Icon(Icons.Default.SwapHoriz, null); Text(tr("স্থানান্তর", "Transfer"))
            }
        },
    ) { pad -> Box(Modifier.fillMaxSize()) { WarehousesScreenBoxContent(pad, state, tabs, vm)(this) } }
    // The dialog closes right after vm.add is called, without waiting for the result.
    if (adding) AddWarehouseDialog(onDismiss = { adding = false }) { n, c, a -> vm.add(n, c, a); adding = false }
    // TransferDialog receives the current state on every recomposition, but its remembered
    // selections keep the values they started with.
    if (moving) TransferDialog(state.value, onDismiss = { moving = false }) { f, t, p, q -> vm.transfer(f, t, p, q); moving = false }
}

/** দুই ট্যাব: গুদাম আর স্টক। */
internal fun WarehousesTabRowContent(tabs: List<String>, vm: WarehousesViewModel, state: State<WhUi>): @Composable () -> Unit = {
    tabs.forEachIndexed { i, t -> Tab(selected = state.value.tab == i, onClick = { vm.setTab(i) }, text = { Text(t) }) }
}

/** One warehouse card; the default one is marked. */
internal fun WarehousesItemContent(list: List<WarehouseDto>): @Composable LazyItemScope.(WarehouseDto) -> Unit = { w ->
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
        Column(Modifier.padding(14.dp)) {
            // The default warehouse gets the suffix " (main)", or its Bengali equivalent, added to
            // its name.
            Text(w.name + if (w.isDefault) tr(" (মূল)", " (main)") else "", fontWeight = FontWeight.Bold)
            // Shows the code and the address joined together, dropping any that are null or blank;
            // with both missing, no second line is drawn. For example, code "A1" with a blank
            // address shows just "A1".
            listOfNotNull(w.code, w.address).filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }?.let {
                Text(it.joinToString(" · "), color = slate500, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** পণ্য, গুদাম আর পরিমাণ; কম স্টক লালে। */
@Composable
internal fun WarehouseStockContent(s: WarehouseStockDto) {
    Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(s.product, fontWeight = FontWeight.Bold)
            Text(s.warehouse, color = slate500, style = MaterialTheme.typography.bodySmall)
        }
        // The English text drops a trailing ".0", so 12.0 shows as "12" and 12.5 stays "12.5". The
        // number is red when lowStock is set and green otherwise.
        Text(tr(bnNum(s.qty), s.qty.toString().removeSuffix(".0")), fontWeight = FontWeight.Bold, color = if (s.lowStock) danger else emerald)
    }
}

@Composable
private fun AddWarehouseDialog(onDismiss: () -> Unit, onSave: (String, String, String) -> Unit) {
    // The fields start empty on each opening because the dialog leaves composition when it closes.
    var name by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    AkAlertDialog(
        onDismiss = onDismiss, emoji = "🏬", title = { Text(tr("নতুন গুদাম", "New warehouse")) },
        confirm = { TextButton(onClick = { onSave(name, code, address) }, enabled = name.isNotBlank()) { Text(tr("যোগ করুন", "Add")) } },
        dismiss = { TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) } },
        content = {
            Column {
                OutlinedTextField(name, { name = it }, label = { Text(tr("নাম", "Name")) }, singleLine = true)
                OutlinedTextField(code, { code = it }, label = { Text(tr("কোড", "Code")) }, singleLine = true)
                OutlinedTextField(address, { address = it }, label = { Text(tr("ঠিকানা", "Address")) }, singleLine = true)
            }
        },
    )
}

/** উৎস গুদামের স্টকে থাকা পণ্যই বাছা যায়; পরিমাণ সার্ভার যাচাই করে। */
@Composable
private fun TransferDialog(s: WhUi, onDismiss: () -> Unit, onMove: (Int, Int, Int, Double) -> Unit) {
    // The source starts at the default warehouse, then the first warehouse, and is null when there
    // are none. Because it is remembered, later state updates do not change it.
    var from by remember { mutableStateOf(s.warehouses.firstOrNull { it.isDefault }?.id ?: s.warehouses.firstOrNull()?.id) }
    var to by remember { mutableStateOf<Int?>(null) }
    var product by remember { mutableStateOf<Int?>(null) }
    var qty by remember { mutableStateOf("") }
    // Chip keys are warehouse ids as strings, which is why selections are parsed back with toInt.
    val whs = s.warehouses.map { it.id.toString() to it.name }
    // An unparseable quantity counts as 0 and keeps Move disabled; for example, "2.5" gives 2.5
    // and "abc" gives 0.0.
    val q = qty.toDoubleOrNull() ?: 0.0
    AkAlertDialog(
        onDismiss = onDismiss, emoji = "🔁", title = { Text(tr("স্টক স্থানান্তর", "Stock transfer")) },
        confirm = {
            TextButton(
                onClick = { onMove(from!!, to!!, product!!, q) },
                enabled = from != null && to != null && from != to && product != null && q > 0,
            ) { Text(tr("স্থানান্তর করুন", "Move stock")) }
        },
        dismiss = { TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) } },
        content = {
            Column {
                // Changing the source clears the product, because the product choices depend on
                // the source warehouse.
                ChipRow(whs, from?.toString(), { from = it.toInt(); product = null }, title = tr("থেকে", "From"))
                ChipRow(whs, to?.toString(), { to = it.toInt() }, title = tr("যেখানে", "To"))
                // Offers only the products that have stock rows in the source warehouse with a
                // positive quantity. With no source picked, no product matches.
                ChipRow(s.stock.filter { it.warehouseId == from && it.qty > 0 }.map { it.productId.toString() to it.product },
                    product?.toString(), { product = it.toInt() }, title = tr("পণ্য", "Product"))
                OutlinedTextField(qty, { qty = it }, label = { Text(tr("পরিমাণ", "Quantity")) }, singleLine = true)
            }
        },
    )
}
