package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.components.rememberVoiceInput
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

@Composable
internal fun BoxScope.ProductsScreenBoxContent(
    vm: ProductsViewModel,
    state: State<ProductsUiState>,
    stockValue: Double,
    lowCount: Int,
    showAdd: MutableState<Boolean>,
) { Column(Modifier.fillMaxSize()) {
        // ---- header panel ----
        Column(Modifier.padding(start = 14.dp, top = 12.dp, end = 14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                StatCard(tr("স্টকের মূল্য", "Stock value"), stockValue, emerald, Modifier.weight(1f),
                    tr("ক্রয়মূল্যে", "at cost"), Icons.Default.Inventory2)
                // The count turns danger-coloured only when at least one product is low.
                StatCard(tr("স্টক কম", "Low stock"), lowCount, if (lowCount > 0) danger else slate500, Modifier.weight(1f),
                    tr("টি পণ্য", "products"), Icons.Default.WarningAmber)
            }
            SearchBar(
                query = state.value.search,
                onQueryChange = vm::onSearch,
                placeholder = tr("USB স্ক্যানার, পণ্য বা বারকোড", "USB scanner, product or barcode"),
                onVoiceResult = rememberVoiceInput(vm::onSearch),
                onScan = vm::onBarcodeScanned
            )
            ChipRow(
                items = listOf("" to tr("সব পণ্য", "All products"), "low" to tr("শুধু স্টক কম", "Low stock only")),
                selected = if (state.value.lowStockOnly) "low" else "",
                onSelect = { k -> if ((k == "low") != state.value.lowStockOnly) vm.toggleLowStock() }
            )
        }
        Spacer(Modifier.height(10.dp))

        // The skeleton and error box appear only while the list is empty, so a reload or a failure
        // with products already loaded keeps showing those products.
        when {
            state.value.loading && state.value.products.isEmpty() -> ListSkeleton()
            // The `!!` relies on the non-null check in this same condition.
            state.value.error != null && state.value.products.isEmpty() ->
                ErrorBox(state.value.error!!) { vm.load() }
            state.value.products.isEmpty() -> EmptyState(
                tr(
                    if (state.value.search.isBlank()) "কোনো পণ্য নেই" else "কিছু পাওয়া যায়নি",
                    if (state.value.search.isBlank()) "No products" else "Nothing found"
                ),
                if (state.value.search.isBlank())
                    tr("পণ্য যোগ করলে স্টক ও বিক্রয়ের হিসাব আপনাআপনি হবে", "Add products — stock and sales are tracked automatically")
                else tr("«${state.value.search}» দিয়ে কিছু মেলেনি", "Nothing matches «${state.value.search}»"),
                Icons.Default.Inventory2,
                // The add button shows only with a blank search; with a query, an empty list means
                // no match, not an empty catalogue.
                action = AddFirstProductButton(state, showAdd),
            )
            else -> {
                val row = ItemContent(state.value.products, vm)
                LazyColumn(
                contentPadding = PaddingValues(horizontal = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keying rows by id keeps each row's state tied to its product when the list
                // changes. Ids must be unique, since Compose rejects duplicate keys.
                items(state.value.products.size, key = { state.value.products[it].id }) { row(this, it) }
                // Content padding is horizontal only, so this gives the last row a small gap below
                // it.
                item { Spacer(Modifier.height(4.dp)) }
            }
            }
        }
    }
}
