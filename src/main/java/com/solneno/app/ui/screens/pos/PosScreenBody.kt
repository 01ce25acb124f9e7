/*
 * Renders the point-of-sale screen from one PosUiState read through uiState and passes every user
 * action to PosViewModel methods instead of changing state itself. From top to bottom it draws the
 * banners, a search bar that also takes scans and voice input, the editable instant-sale rows, a
 * tappable party card, an optional reorder hint and the category strip, then exactly one of four
 * product areas. The caller owns the dialog flags showParty, showNewCustomer and infoProduct and
 * supplies the filtered and shown lists. This body only sets those flags and reads the lists. The
 * grid and each ProductThumb share the caller's gridState and reorder objects.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.GridReorderState
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.components.dragReorder
import com.solneno.app.ui.theme.tr

/**
 * POS screen body: banners, search, instant-sale rows, party selector,
 * category strip and the product grid.
 */
@Composable
internal fun PosScreenBody(
    padding: PaddingValues,
    reorderMode: Boolean,
    model: PosViewModel,
    filtered: List<ProductDto>,
    reorder: GridReorderState,
    gridState: androidx.compose.foundation.lazy.grid.LazyGridState,
    shown: List<ProductDto>,
    uiState: State<PosUiState>,
    favSet: Set<Int>,
    voiceSearch: () -> Unit,
    showParty: androidx.compose.runtime.MutableState<Boolean>,
    showNewCustomer: androidx.compose.runtime.MutableState<Boolean>,
    infoProduct: androidx.compose.runtime.MutableState<ProductDto?>,
) {
        // ui is delegated to uiState, so each field read here makes this composable recompose when
        // the state value changes. ProductThumb is handed uiState itself rather than this
        // snapshot.
        val ui by uiState
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The inner column's 14.dp horizontal padding matches the grid's horizontal
            // contentPadding, so the form's edges line up with the product tiles.
            Column(
                Modifier.padding(horizontal = 14.dp).padding(top = 6.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The error banner always sits above the success banner. AlertBanner gets the raw
                // values and decides what to show for each one.
                AlertBanner(ui.error)
                AlertBanner(ui.done, tone = BannerTone.SUCCESS)

                // Typed text goes straight to onSearch. A scanned code goes to onBarcode first,
                // and only after that is the query reset.
                SearchBar(
                    query = ui.search,
                    onQueryChange = model::onSearch,
                    placeholder = tr("USB স্ক্যানার, SKU বা বারকোড", "USB scanner, SKU or barcode"),
                    onVoice = voiceSearch,
                    onScan = {
                        model.onBarcode(it)
                        // Clear the search field after a scan
                        model.onSearch("")
                    },
                )
                // Instant-sale rows: free-text description, quantity and price
                ui.instantRows.forEachIndexed { idx, row ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The rows have no keys, so each field is tied to ui.instantRows only by
                        // its position idx. Every setter call names the row by that index.
                        OutlinedTextField(row.desc, { model.setInstantDesc(idx, it) }, modifier = Modifier.weight(1f).heightIn(min = 56.dp),
                            placeholder = { Text(tr("বর্ণনা", "Description")) }, singleLine = true, shape = RoundedCornerShape(12.dp))
                        Spacer(Modifier.width(6.dp))
                        // The quantity field shows a decimal keyboard but passes its text on
                        // unfiltered, unlike the price field.
                        OutlinedTextField(row.qty, { model.setInstantQty(idx, it) }, modifier = Modifier.width(66.dp).heightIn(min = 56.dp),
                            placeholder = { Text(tr("পরিমাণ", "Qty")) }, singleLine = true, shape = RoundedCornerShape(12.dp),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                        Spacer(Modifier.width(6.dp))
                        // Price input keeps only digits and dots before it reaches the model. For
                        // example, "1,250.50" is sent as "1250.50" and "৳20" as "20". Every dot is
                        // kept, so "1.2.3" is sent unchanged.
                        OutlinedTextField(row.amount, { a -> model.setInstantAmount(idx, a.filter { it.isDigit() || it == '.' }) }, modifier = Modifier.width(84.dp).heightIn(min = 56.dp),
                            placeholder = { Text(tr("মূল্য", "Price")) }, singleLine = true, shape = RoundedCornerShape(12.dp),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                        // The remove button appears only when there are two or more rows, so this
                        // screen can never remove the last row.
                        if (ui.instantRows.size > 1) {
                            IconButton({ model.removeInstantRow(idx) }, Modifier.size(38.dp)) {
                                Icon(androidx.compose.material.icons.Icons.Default.RemoveCircleOutline, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                        }
                        // Every row shows its own add button, but addInstantRow takes no index, so
                        // the row's position plays no part in the call.
                        IconButton({ model.addInstantRow() }, Modifier.size(38.dp)) {
                            Icon(androidx.compose.material.icons.Icons.Default.AddCircleOutline, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                        }
                    }
                }
                // ── party selector ──
                Surface(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable { showParty.value = true },
                    shape = RoundedCornerShape(14.dp),
                    color = MaterialTheme.colorScheme.surface,
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
                ) {
                    // A tap anywhere on the surface sets showParty. The PersonAdd button inside it
                    // sets showNewCustomer instead.
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // custName alone chooses the layout. A null custPhone is shown as an empty
                        // second line, not hidden.
                        if (ui.custName != null) {
                            Column(Modifier.weight(1f)) {
                                Text(ui.custName!!, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Text(ui.custPhone.orEmpty(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                            Icon(androidx.compose.material.icons.Icons.Default.ExpandMore, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                        } else {
                            Icon(androidx.compose.material.icons.Icons.Default.Groups, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            Spacer(Modifier.width(8.dp))
                            Text(tr("পার্টি নির্বাচন", "Select party"), color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
                            Icon(androidx.compose.material.icons.Icons.Default.ExpandMore, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        // This button is nested inside the clickable Surface. Compose gives the
                        // tap to the inner button, so only the new-customer flag is set and the
                        // party picker stays closed.
                        IconButton({ showNewCustomer.value = true }, Modifier.size(32.dp)) {
                            Icon(androidx.compose.material.icons.Icons.Default.PersonAdd, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                        }
                    }
                }
            }

            Spacer(Modifier.height(8.dp))

            // ── reorder mode indicator ──
            if (reorderMode && ui.favorites.size > 1) {
                // The hint needs reorder mode and at least two favorites. With zero or one
                // favorite, nothing appears even when reorderMode is true.
                ReorderHint()
            }

            // ── category strip ──
            CategoryStrip(ui.categories, ui.filter, ui.categoryId, ui.favorites.size, ui.uncategorized,
                { model.showAll() }, { model.showFavorites() }, { model.showCategory(it) }, { model.showUncategorized() })

            Spacer(Modifier.height(8.dp))

            // Branch order matters. The skeleton and the error box replace the grid only while
            // products is empty. For example, with loading=true and 20 products already loaded,
            // control falls through to the filtered check and the grid stays visible, with any
            // error shown only in the banner.
            when {
                ui.loading && ui.products.isEmpty() -> ListSkeleton()
                // Retry calls model.load() again, and that call is the only way to leave this
                // branch from within this body.
                ui.error != null && ui.products.isEmpty() ->
                    ErrorBox(ui.error!!) { model.load() }
                // The search case is checked before any filter, so a search with no results under
                // Favorites shows "Nothing found" with the Star icon. Only search and Favorites
                // get their own subtitle. The category and uncategorized filters fall back to the
                // generic add-products hint.
                filtered.isEmpty() -> EmptyState(
                    if (ui.search.isNotBlank()) tr("কিছু পাওয়া যায়নি", "Nothing found")
                    else if (ui.filter == PosFilter.FAVORITES) tr("প্রিয় পণ্য নেই", "No favorites yet")
                    else if (ui.filter == PosFilter.CATEGORY) tr("এই ক্যাটাগরিতে পণ্য নেই", "No products in this category")
                    else if (ui.filter == PosFilter.UNCATEGORIZED) tr("ক্যাটাগরিহীন পণ্য নেই", "No uncategorized products")
                    else tr("কোনো পণ্য নেই", "No products"),
                    if (ui.search.isNotBlank()) tr("«${ui.search}» দিয়ে কিছু মেলেনি", "Nothing matches «${ui.search}»")
                    else if (ui.filter == PosFilter.FAVORITES) tr("যে পণ্য বারবার বিক্রি হয়, তার উপর চেপে ধরে রাখুন — প্রিয় তালিকায় যোগ হবে", "Press and hold frequently sold products to add to favorites")
                    else tr("পণ্য যোগ করলে এখান থেকে দ্রুত বিক্রি করা যাবে", "Add products to sell quickly from here"),
                    if (ui.filter == PosFilter.FAVORITES) Icons.Default.Star else Icons.Default.Inventory2,
                )
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    state = gridState,
                    // Drag-to-reorder is handled by the modifier
                    modifier = Modifier.dragReorder(reorder, reorderMode),
                ) {
                    // filtered only decides whether the grid appears at all, while the items come
                    // from shown. Product ids serve as keys, so they must be unique within shown.
                    // Stable keys keep each tile's identity as it moves during a drag reorder, and
                    // i is the position reorder works with.
                    items(shown.size, key = { shown[it].id }) { i ->
                        ProductThumb(
                            uiState = uiState,
                            favSet = favSet,
                            infoProduct = infoProduct,
                            reorderMode = reorderMode,
                            model = model,
                            p = shown[i],
                            reorder = reorder,
                            index = i,
                        )
                    }
                    // The string key "footer" cannot clash with the Int product-id keys. The
                    // spacer adds room below the last row of tiles.
                    item("footer") { Spacer(Modifier.height(10.dp)) }
                }
            }
        }
}
