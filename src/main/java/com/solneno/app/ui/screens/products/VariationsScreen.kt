/*
 * Lets the user pick a product from a sheet and then manage that product's variants. The view
 * model state drives the screen. The add button appears only once a product is chosen, and
 * pull-to-refresh re-picks the current product to reload it. The list builder switches between a
 * skeleton, an empty message and rows. Adding and editing share one bottom sheet, whose submit
 * goes to addVariant or editVariant; the sheet closes only when their callback reports success.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.DeleteWithConfirm
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.enDigits
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty

/** Pick a product, then add, edit and delete its variants. */
@Composable
fun VariationsScreen(onBack: () -> Unit, vm: VariationsViewModel = hiltViewModel()) {
    val state = vm.state.collectAsState()
    // Local UI state: whether the product picker is open, the variant being edited, and whether a
    // new variant is being added.
    val pickProduct = remember { mutableStateOf(false) }
    val editVar = remember { mutableStateOf<ProductVariantDto?>(null) }
    var adding by remember { mutableStateOf(false) }
    // Remembered per view model so the content holder is not rebuilt on each recomposition.
    val body = remember(vm) { VariationsScreenContent(state, pickProduct, vm, editVar) }
    // Pull-to-refresh does nothing while no product is picked, since product?.let skips the call.
    Scaffold(
        topBar = { AppTopBar(tr("ভেরিয়েশন", "Variations"), onBack = onBack) },
        floatingActionButton = {
            if (state.value.product != null) ExtendedFloatingActionButton(
                text = { Text(tr("ভেরিয়েশন যোগ", "Add variation")) },
                icon = { Icon(Icons.Default.Add, null) },
                onClick = { adding = true },
            )
        },
    ) { pad ->
        BrandPullRefresh(refreshing = state.value.loading, onRefresh = { state.value.product?.let(vm::pickProduct) },
            modifier = Modifier.padding(pad).fillMaxSize()) { body(this) }
    }
    // Selecting passes the product to vm.pickProduct; only onDismiss resets the flag here.
    if (pickProduct.value) {
        AppPickerSheet(
            title = tr("পণ্য বেছে নিন", "Choose a product"),
            items = state.value.products,
            label = { it.name },
            onDismiss = { pickProduct.value = false },
            onSelect = vm::pickProduct,
        )
    }
    // Read once into a local so the null check and the submit lambda use the same record even if
    // editVar changes later.
    val editing = editVar.value
    // Either flag opens the sheet; if both are set, editing wins because editing is non-null.
    if (adding || editing != null) {
        VariantSheet(editing, onDismiss = { adding = false; editVar.value = null }) { name, sale, purchase ->
            val done: (Boolean) -> Unit = { ok -> if (ok) { adding = false; editVar.value = null } }
            // done clears both flags only when ok is true, so a failed save keeps the sheet and
            // its input.
            if (editing != null) vm.editVariant(editing, name, sale, purchase, done)
            else vm.addVariant(name, sale, purchase, done)
        }
    }
}

/** The picked product's variants: name, SKU, price and stock, with edit and delete. */
internal fun variationListContent(
    state: State<VariationsViewModel.State>,
    vm: VariationsViewModel,
    editVar: MutableState<ProductVariantDto?>,
): @Composable ColumnScope.() -> Unit = {
    val s = state.value
    when {
        // The skeleton shows only while loading with no rows yet; a reload with variants present
        // keeps the old rows visible.
        s.variantsLoading && s.variants.isEmpty() -> ListSkeleton(rows = 3)
        s.variants.isEmpty() -> EmptyState(
            tr("কোনো ভেরিয়েশন নেই", "No variations"),
            tr("নিচের বোতাম দিয়ে যোগ করুন", "Add one with the button below"),
        )
        else -> s.variants.forEach { v ->
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(v.name, fontWeight = FontWeight.Medium)
                    // Joins the SKU and the stock line with " · ", and leaves the SKU out when it
                    // is null.
                    Text(
                        listOfNotNull(v.sku, tr("স্টক ${v.stockQty.toQty()}", "Stock ${v.stockQty.toQty()}")).joinToString(" · "),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                Text(v.salePrice.toBdt(), fontWeight = FontWeight.SemiBold)
                IconButton(onClick = { editVar.value = v }) { EditIconContent() }
                // Deletion uses DeleteWithConfirm rather than DeleteNamedDialog and calls
                // deleteVariant with the variant id.
                DeleteWithConfirm(onConfirm = { vm.deleteVariant(v.id) }, text = tr("«${v.name}» মুছবেন?", "Delete «${v.name}»?"))
            }
        }
    }
}

/** Add (no [initial]) or edit sheet: name, sale and purchase price. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VariantSheet(initial: ProductVariantDto?, onDismiss: () -> Unit, onSubmit: (String, Double, Double) -> Unit) {
    // remember without keys takes the initial values once each time the sheet opens.
    var name by remember { mutableStateOf(initial?.name.orEmpty()) }
    // A sale price of zero or less leaves the field blank instead of prefilled; e.g. 0.0 shows an
    // empty field.
    var sale by remember { mutableStateOf(initial?.salePrice?.takeIf { it > 0 }?.toQty().orEmpty()) }
    // The cost price starts blank in both add and edit mode.
    var purchase by remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            AppField(name, { name = it }, tr("নাম", "Name"), placeholder = tr("যেমন: লাল / XL", "e.g. Red / XL"))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                MoneyField(sale, { sale = it }, tr("বিক্রয় মূল্য", "Sale price"), Modifier.weight(1f))
                MoneyField(purchase, { purchase = it }, tr("ক্রয় মূল্য", "Cost price"), Modifier.weight(1f))
            }
            // Both prices pass through enDigits before parsing; empty or unparsable input becomes
            // 0.0, so only a blank name disables the button.
            Button(
                onClick = { onSubmit(name, sale.enDigits().toDoubleOrNull() ?: 0.0, purchase.enDigits().toDoubleOrNull() ?: 0.0) },
                enabled = name.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                content = VariantSheetSubmitContent(initial).content,
            )
        }
    }
}
