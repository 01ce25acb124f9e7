/*
 * Runs the quick-sale point-of-sale screen on PosViewModel state. posFiltered picks the grid's
 * products from the filter, category, favourites and search text. Tile taps, scanned barcodes,
 * voice search and camera photos all go to the view model. The cart, customer picker and checkout
 * live in bottom sheets, with the cart hidden while the picker is up, and a completed sale's
 * receipt sheet closes the cart and offers print, PDF and share. Dragging favourites builds a
 * local order that is saved as an id list on drop. A cashier-lock overlay is composed last
 * whenever the state reports the cashier locked.
 */
package com.solneno.app.ui.screens.pos

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.MainActivity
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.GridReorderState
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.components.rememberGridReorderState
import com.solneno.app.ui.components.rememberVoiceInput
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.Qr
import com.solneno.app.util.bnNum
import com.solneno.app.util.methodLabel
import com.solneno.app.util.printReceipt
import com.solneno.app.util.shareReceiptText
import com.solneno.app.util.toBdt
import kotlinx.coroutines.flow.filterNotNull

/**
 * POS দ্রুত বিক্রি: পণ্যের গ্রিড, কার্ট শিট, গ্রাহক বাছাই, চেকআউট ও রসিদ।
 * [pendingBarcode] comes back from the camera scanner; [preselectedPartyId] (0 = none) from the route.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PosScreen(
    onBack: () -> Unit,
    onOpenScanner: () -> Unit,
    pendingBarcode: String?,
    preselectedPartyId: Int,
) {
    // The view model comes from Hilt, scoped to the navigation entry, so it outlives
    // recompositions of this screen.
    val model: PosViewModel = hiltViewModel()
    val uiState = model.state.collectAsState()
    // ui is this composition's snapshot. Children that must re-read the latest state get uiState
    // instead.
    val ui = uiState.value
    val context = LocalContext.current
    val showParty = remember { mutableStateOf(false) }
    val showNewCustomer = remember { mutableStateOf(false) }
    val infoProduct = remember { mutableStateOf<ProductDto?>(null) }
    // showCart and reorderMode use delegated state. The other flags are passed as MutableState
    // holders to child composables.
    var showCart by remember { mutableStateOf(false) }
    var reorderMode by remember { mutableStateOf(false) }
    // The PIN text is held here and handed to CashierLock, so typed digits belong to the screen,
    // not to the lock composable.
    val pin = remember { mutableStateOf("") }

    // ক্যামেরা স্ক্যানারের বারকোড কার্টে যায়
    LaunchedEffect(model) { snapshotFlow { pendingBarcode }.filterNotNull().collect(PosScreenBarcodeCollector<Unit>(model)) }
    // Re-runs when the route id or the party list changes, so a list that arrives late still gets
    // the preselection.
    LaunchedEffect(preselectedPartyId, ui.parties) {
        // Applies only for a positive id while no party is picked. The id has to be present in
        // ui.parties.
        if (preselectedPartyId > 0 && ui.partyId == null) ui.parties.find { it.id == preselectedPartyId }?.let(model::pickParty)
    }
    // নতুন রসিদে স্বয়ংক্রিয় প্রিন্ট
    LaunchedEffect(ui.receipt) {
        // Keyed on the receipt, so each new receipt triggers at most one automatic print.
        val r = ui.receipt
        // Auto-print needs both the autoPrint setting and a saved printer address. Otherwise
        // printing waits for the button.
        if (r != null && ui.autoPrint && ui.printerAddress != null) model.print(context, r, auto = true)
    }

    // A set gives constant-time star checks for each tile.
    val favSet = ui.favorites.toSet()
    // The keys are exactly the fields posFiltered reads, so the list is recomputed only when one
    // of them changes.
    val filtered = remember(ui.products, ui.filter, ui.categoryId, ui.search, ui.favorites) { posFiltered(ui) }
    // The temporary drag order is non-null only between the first move and the drop.
    var order by remember { mutableStateOf<List<ProductDto>?>(null) }
    // While dragging, the grid shows the local order. Otherwise it shows the filtered list.
    val shown = order ?: filtered
    val gridState = rememberLazyGridState()
    // onMove works on the current order, or a copy of filtered on the first move. For example,
    // from 0 to 2 on [A,B,C] removes A, giving [B,C], then inserts it at 2, giving [B,C,A].
    // Out-of-range indices are ignored.
    val reorder: GridReorderState = rememberGridReorderState(
        gridState,
        onMove = { from, to ->
            val l = (order ?: filtered).toMutableList()
            if (from in l.indices && to in l.indices) { l.add(to, l.removeAt(from)); order = l }
        },
        onDrop = { order?.let { o -> model.saveFavoriteOrder(o.map { it.id }) }; order = null },
    )
    // Voice results go to the view model through the handler. A null helper falls back to a no-op
    // lambda below.
    val voice = rememberVoiceInput(PosSearchHandler(model))
    // The preview bitmap goes to findByPhoto. A cancelled capture returns null and is ignored.
    val photo = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp: Bitmap? ->
        bmp?.let(model::findByPhoto)
    }

    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("দ্রুত বিক্রি", "Quick sale"),
                subtitle = tr("আজ ${bnNum(ui.todayCount)}টি · ${ui.todayTotal.toBdt()}", "Today ${ui.todayCount} · ${ui.todayTotal.toBdt()}"),
                onBack = onBack,
                actions = { with(PosTopBarActions(photo, onOpenScanner)) { invoke() } },
                menu = { close ->
                    Column(Modifier.padding(horizontal = 14.dp)) {
                        // The chips get the menu's close, so picking a filter also dismisses the
                        // menu.
                        with(PosFilterChips(model, uiState)) { invoke(close) }
                        // The reorder toggle is offered only while the favourites filter is
                        // active. Toggling also closes the menu.
                        if (ui.filter == PosFilter.FAVORITES) TextButton({ reorderMode = !reorderMode; close() }) {
                            Text(if (reorderMode) tr("সাজানো শেষ", "Done reordering") else tr("প্রিয় সাজান", "Reorder favourites"))
                        }
                    }
                },
            )
        },
        bottomBar = {
            if (ui.cart.isNotEmpty() || ui.instantTotal > 0) {
                // The bottom bar shows when the cart has lines or the instant rows total above
                // zero.
                Surface(tonalElevation = 3.dp) {
                    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // The count is cart.size, so it counts lines, not units. Three of one
                            // product counts as one.
                            Text(tr("${bnNum(ui.cart.size)}টি পণ্য", "${ui.cart.size} items"), style = MaterialTheme.typography.labelMedium, color = slate500)
                            Text(ui.total.toBdt(), style = MaterialTheme.typography.titleLarge, color = emerald, fontWeight = FontWeight.Bold)
                        }
                        PrimaryButton(tr("কার্ট", "Cart"), { showCart = true }, icon = Icons.Default.ShoppingCart)
                    }
                }
            }
        },
    ) { padding ->
        PosScreenBody(padding, reorderMode, model, filtered, reorder, gridState, shown, uiState, favSet,
            voice ?: {}, showParty, showNewCustomer, infoProduct)
    }

    // একবারে একটি শিট: গ্রাহক বাছাইয়ের সময় কার্ট সরে যায়, পরে ফিরে আসে
    if (showCart && !showParty.value) ModalBottomSheet(onDismissRequest = { showCart = false }) {
        // The cart sheet reads ui as well as uiState, so it gets both the snapshot and the live
        // state.
        CartSheet(model, ui, uiState, showParty, showNewCustomer)
    }
    if (showParty.value) PartyPickerSheet(model, ui) { showParty.value = false }
    // The new-customer dialog closes through its own callback after adding.
    if (showNewCustomer.value) NewCustomerDialog(model) { showNewCustomer.value = false }
    // The product info dialog shows while a product is held. Add to cart both adds the product and
    // clears it.
    infoProduct.value?.let { p ->
        AlertDialog(
            onDismissRequest = { infoProduct.value = null },
            confirmButton = { TextButton({ model.add(p); infoProduct.value = null }) { Text(tr("কার্টে দিন", "Add to cart")) } },
            dismissButton = { TextButton({ infoProduct.value = null }) { Text(tr("বন্ধ", "Close")) } },
            title = { Text(p.name) },
            text = {
                Column {
                    Text(tr("দাম: ", "Price: ") + p.salePrice.toBdt())
                    // Stock appears only for stock-tracked products and turns to the error colour
                    // when isLowStock.
                    if (p.trackStock) Text(tr("স্টক: ${bnNum(p.stockQty)}", "Stock: ${p.stockQty}"), color = if (p.isLowStock) MaterialTheme.colorScheme.error else slate500)
                    p.sku?.let { Text("SKU: $it", color = slate500) }
                }
            },
        )
    }
    // The receipt sheet shows while the state holds a receipt. The effect keyed on it closes the
    // cart once per new receipt.
    ui.receipt?.let { r ->
        LaunchedEffect(r) { showCart = false }
        // Dismissing the sheet goes through dismissReceipt, which clears the receipt from the
        // state.
        ModalBottomSheet(onDismissRequest = model::dismissReceipt) {
            Column(Modifier.verticalScroll(rememberScrollState()).padding(bottom = 16.dp)) {
                ReceiptSheetBody(r)
                AlertBanner(ui.printError, Modifier.padding(horizontal = 14.dp))
                Row(Modifier.padding(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The manual print passes no auto flag. The label and spinner follow
                    // ui.printing.
                    PrimaryButton(if (ui.printing) tr("ছাপা হচ্ছে…", "Printing…") else tr("প্রিন্ট", "Print"),
                        { model.print(context, r) }, Modifier.weight(1f), loading = ui.printing)
                    // The PDF button calls printReceipt on the context rather than the view
                    // model's printer path.
                    SecondaryButton(tr("PDF", "PDF"), { context.printReceipt(r) }, Modifier.weight(1f))
                    SecondaryButton(tr("শেয়ার", "Share"), { context.shareReceiptText(r) }, Modifier.weight(1f))
                }
                // "New sale" calls the same dismissReceipt as the sheet's own dismissal.
                TextButton(model::dismissReceipt, Modifier.align(Alignment.CenterHorizontally)) { Text(tr("নতুন বিক্রি", "New sale")) }
            }
        }
    }
    // Composed after the scaffold and sheets whenever the state reports the cashier locked.
    if (ui.cashierLocked) CashierLock(model, ui, pin)
}

/** গ্রিডে যা দেখাবে: ফিল্টার, ক্যাটাগরি ও খোঁজ মিলিয়ে; প্রিয় তালিকা সাজানো ক্রমে। */
internal fun posFiltered(ui: PosUiState): List<ProductDto> {
    // The search is trimmed, so whitespace alone filters nothing.
    val q = ui.search.trim()
    val base = when (ui.filter) {
        PosFilter.ALL -> ui.products
        // Favourites keep the order of ui.favorites. Ids with no matching product are dropped.
        PosFilter.FAVORITES -> ui.favorites.mapNotNull { id -> ui.products.find { it.id == id } }
        // Matches products whose category id equals the selected categoryId.
        PosFilter.CATEGORY -> ui.products.filter { it.category?.id == ui.categoryId }
        PosFilter.UNCATEGORIZED -> ui.products.filter { it.category == null }
    }
    // The query matches name, SKU or barcode, case-insensitively. A null SKU or barcode never
    // matches.
    return if (q.isEmpty()) base
    else base.filter { it.name.contains(q, true) || it.sku?.contains(q, true) == true || it.barcode?.contains(q, true) == true }
}

/** Category chips: All, Favourites, each category, Others. */
@Composable
internal fun CategoryStrip(
    categories: List<CategoryDto>, filter: PosFilter, categoryId: Int?, favoriteCount: Int, uncategorized: Int,
    onAll: () -> Unit, onFavorites: () -> Unit, onCategory: (Int) -> Unit, onUncategorized: () -> Unit,
) {
    // The strip scrolls sideways. Fixed chips come first, then one chip per category.
    LazyRow(contentPadding = PaddingValues(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        item { CategoryAllChip(filter, onAll) }
        item { CategoryFavoritesChip(favoriteCount, filter, onFavorites) }
        items(categories.size, key = CategoryStripKey({ it.id }, categories), contentType = CategoryStripContentType({ "cat" }, categories)) { i ->
            val c = categories[i]
            // A category chip is selected only when the filter is CATEGORY and its id is the
            // selected one.
            FilterChipPill(c.name, filter == PosFilter.CATEGORY && categoryId == c.id, CategoryTapAction(onCategory, c))
        }
        // The "Others" chip appears only when some products have no category. Its count goes
        // through bnNum in both languages.
        if (uncategorized > 0) item {
            FilterChipPill(tr("অন্যান্য ${bnNum(uncategorized)}", "Others ${bnNum(uncategorized)}"), filter == PosFilter.UNCATEGORIZED, onUncategorized)
        }
    }
}

@Composable
internal fun FilterChipPill(label: String, selected: Boolean, onClick: () -> Unit, icon: ImageVector? = null) {
    // RoundedCornerShape(50) rounds the ends fully. A selected chip uses primaryContainer.
    FilterChip(
        selected, onClick, label = { Text(label, maxLines = 1) },
        leadingIcon = icon?.let { { Icon(it, null, Modifier.size(16.dp)) } },
        shape = RoundedCornerShape(50),
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = MaterialTheme.colorScheme.primaryContainer),
    )
}

@Composable
internal fun ReorderHint() {
    // Shown as a hint line above the grid text, indented 14dp like the rest of the screen.
    Text(
        tr("টেনে এনে প্রিয় পণ্যের ক্রম বদলান", "Drag to reorder your favourites"),
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp),
        style = MaterialTheme.typography.labelMedium, color = slate500,
    )
}

/** One product tile: tap adds, long press toggles favourite, the cart count as a badge. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ProductThumb(
    uiState: androidx.compose.runtime.State<PosUiState>,
    favSet: Set<Int>,
    infoProduct: androidx.compose.runtime.MutableState<ProductDto?>,
    reorderMode: Boolean,
    model: PosViewModel,
    p: ProductDto,
    reorder: GridReorderState,
    index: Int,
) {
    val ui = posState(uiState)
    // The quantity is null when the product is not in the cart. It drives the highlight colour and
    // the stepper row.
    val qty = ui.cart.firstOrNull { it.product.id == p.id }?.qty
    // Wholesale pricing applies only when the picked party exists in the list with isWholesale. A
    // walk-in sale uses the normal price.
    val wholesale = ui.parties.find { it.id == ui.partyId }?.isWholesale == true
    // The drag key is compared with the product id, so grid items must be keyed by product id for
    // the highlight to match.
    val dragging = reorder.draggingKey == p.id
    // Tap and long press actions are built with reorderMode, so their effect can depend on it.
    Surface(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .combinedClickable(onClick = PosAddProductAction(reorderMode, model, p), onLongClick = PosToggleFavoriteAction(reorderMode, model, p)),
        shape = RoundedCornerShape(14.dp),
        color = if (qty != null) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
        border = BorderStroke(if (dragging) 2.dp else 1.dp, if (dragging) emerald else MaterialTheme.colorScheme.outlineVariant),
    ) {
        Column(Modifier.padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (p.id in favSet) Icon(Icons.Default.Star, null, Modifier.size(14.dp), tint = Color(0xFFF59E0B))
                Spacer(Modifier.weight(1f))
                // The info icon has its own click target inside the tile and opens the info dialog
                // through infoProduct.
                Icon(Icons.Default.Info, tr("তথ্য", "Info"), Modifier.size(18.dp).clickable(onClick = PosShowProductInfoAction(p, infoProduct)), tint = slate500)
            }
            Text(p.name, style = MaterialTheme.typography.bodyMedium, maxLines = 2, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold)
            // The price comes from priceFor, which takes the wholesale flag worked out above.
            Text(p.priceFor(wholesale).toBdt(), style = MaterialTheme.typography.labelMedium, color = emerald)
            if (p.trackStock) Text(tr("স্টক ${bnNum(p.stockQty)}", "Stock ${p.stockQty}"), style = MaterialTheme.typography.labelSmall,
                color = if (p.isLowStock) MaterialTheme.colorScheme.error else slate500)
            // The stepper row appears only for products in the cart. It shows a remove button and
            // the current quantity.
            if (qty != null) Row(verticalAlignment = Alignment.CenterVertically) {
                StepBtn(Icons.Default.Remove, PosRemoveProductAction(model, uiState, p))
                Text(bnNum(qty), Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
            }
        }
    }
}

@Composable
internal fun StepBtn(icon: ImageVector, onClick: () -> Unit) {
    // A 30dp button with an 18dp icon keeps the stepper compact inside a tile.
    IconButton(onClick, Modifier.size(30.dp)) { Icon(icon, null, Modifier.size(18.dp)) }
}

@Composable
internal fun SumRow(label: String, value: String, color: Color = Color.Unspecified, bold: Boolean = false) {
    // The label takes the remaining width so values line up on the right edge.
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 2.dp)) {
        Text(label, Modifier.weight(1f), fontWeight = if (bold) FontWeight.Bold else null)
        Text(value, color = color, fontWeight = if (bold) FontWeight.Bold else null)
    }
}

/** A QR drawn from [Qr.matrix] with an optional caption. */
@Composable
internal fun QrWithLabel(value: String, label: String?, size: Dp) {
    // The matrix is remembered per value. A null matrix makes the whole composable draw nothing.
    val m = remember(value) { Qr.matrix(value) } ?: return
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Canvas(Modifier.size(size).background(Color.White)) {
            // The width is divided into module count + 4 cells, leaving two empty cells on each
            // side. For 25 modules at 290px, a cell is 10px and modules span 20px to 270px.
            val cell = this.size.width / (m.size + 4)
            // Only cells equal to 1 are painted black. Everything else stays on the white
            // background.
            for (y in m.indices) for (x in m[y].indices) if (m[y][x] == 1) drawRect(
                Color.Black, androidx.compose.ui.geometry.Offset((x + 2) * cell, (y + 2) * cell), androidx.compose.ui.geometry.Size(cell, cell),
            )
        }
        // The caption appears only when a label is given.
        label?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = slate500) }
    }
}

/** Cart sheet: customer, lines, discount, paid, method, summary and checkout. */
@Composable
private fun CartSheet(
    model: PosViewModel, ui: PosUiState, uiState: androidx.compose.runtime.State<PosUiState>,
    showParty: androidx.compose.runtime.MutableState<Boolean>, showNewCustomer: androidx.compose.runtime.MutableState<Boolean>,
) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        // Tapping the customer area opens the party picker. The cart sheet hides while the picker
        // is up and returns afterwards.
        Box(Modifier.clickable { showParty.value = true }) { PosCustomerPicker(uiState, showNewCustomer) }
        HorizontalDivider()
        // Each line gets its index, and setQty and remove come from the view model.
        ui.cart.forEachIndexed { i, line -> CartLineContent(line, i, model::setQty, model::remove) }
        // Only instant rows with a positive line total are listed. Their amount text is parsed,
        // and unparsable text shows as 0.0.
        ui.instantRows.filter { it.lineTotal > 0 }.forEach { r -> CartSheetRow(r, r.amount.toDoubleOrNull() ?: 0.0) }
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The discount text is seeded once from ui.discount, blank when zero, and then
                // kept as typed. Later model changes do not refresh it while the sheet stays
                // composed.
                var disc by remember { mutableStateOf(if (ui.discount > 0) ui.discount.toString() else "") }
                MoneyField(disc, { disc = it; model.setDiscount(it) }, tr("ছাড়", "Discount"), Modifier.weight(1f))
                // Paid is bound directly to the model string, unlike the locally held discount
                // text.
                MoneyField(ui.paid, model::setPaid, tr("জমা", "Paid"), Modifier.weight(1f))
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // These keys are what setMethod receives. The selected chip is the one equal to
                // ui.method.
                listOf("cash", "bkash", "nagad", "card", "bank").forEach { m ->
                    item { FilterChipPill(methodLabel(m), ui.method == m, { model.setMethod(m) }) }
                }
            }
            // The same state error is shown inside the sheet so checkout failures are visible
            // here.
            AlertBanner(ui.error)
        }
        CartSheetSummary(ui)
        // The button label repeats the total. The spinner follows ui.saving.
        PrimaryButton(tr("বিক্রি সম্পন্ন", "Complete sale") + " · " + ui.total.toBdt(), model::checkout,
            Modifier.fillMaxWidth().padding(14.dp), loading = ui.saving)
    }
}

/** Customer list with search; "walk-in" clears the pick. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PartyPickerSheet(model: PosViewModel, ui: PosUiState, close: () -> Unit) {
    // The search text is local, so each time the sheet opens it starts with the full customer
    // list.
    var q by remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = close) {
        Column(Modifier.padding(horizontal = 14.dp)) {
            SearchBar(query = q, onQueryChange = { q = it }, placeholder = tr("গ্রাহক খুঁজুন", "Search customers"))
            LazyColumn {
                item {
                    // "Walk-in" calls pickParty(null), which clears the chosen customer, then
                    // closes the sheet.
                    Text(tr("নগদ গ্রাহক", "Walk-in customer"), Modifier.fillMaxWidth().clickable { model.pickParty(null); close() }.padding(12.dp))
                }
                // Only parties of type "customer" are listed. Name matching ignores case, while
                // phone matching is a plain substring check. The result is sorted by
                // PosPartyNameComparator.
                val list = ui.parties.filter { it.type == "customer" && (q.isBlank() || it.name.contains(q, true) || it.phone?.contains(q) == true) }
                    .sortedWith(PosPartyNameComparator())
                items(list.size) { i ->
                    val p = list[i]
                    Row(Modifier.fillMaxWidth().clickable { model.pickParty(p); close() }.padding(12.dp)) {
                        Column(Modifier.weight(1f)) {
                            Text(p.name, fontWeight = FontWeight.SemiBold)
                            p.phone?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = slate500) }
                        }
                        // A zero balance is hidden. A positive balance uses the error colour and a
                        // negative one uses emerald.
                        if (p.balance != 0.0) Text(p.balance.toBdt(), color = if (p.balance > 0) MaterialTheme.colorScheme.error else emerald)
                    }
                }
            }
        }
    }
}

@Composable
private fun NewCustomerDialog(model: PosViewModel, close: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    // Add is enabled only with a non-blank name. The phone may be blank. The dialog closes right
    // after calling addCustomer, without waiting for its result.
    AlertDialog(
        onDismissRequest = close,
        title = { Text(tr("নতুন কাস্টমার", "New customer")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Name and phone are plain local strings, so they are empty each time the dialog
                // opens.
                OutlinedTextField(name, { name = it }, label = { Text(tr("নাম", "Name")) }, singleLine = true)
                OutlinedTextField(phone, { phone = it }, label = { Text(tr("মোবাইল", "Mobile")) }, singleLine = true)
            }
        },
        confirmButton = { TextButton({ model.addCustomer(name, phone); close() }, enabled = name.isNotBlank()) { Text(tr("যোগ করুন", "Add")) } },
        dismissButton = { TextButton(close) { Text(tr("বাতিল", "Cancel")) } },
    )
}

/** Cashier lock: the PIN (4–6 digits) checked by the server, or the device's biometric. */
@Composable
private fun CashierLock(model: PosViewModel, ui: PosUiState, pin: androidx.compose.runtime.MutableState<String>) {
    val context = LocalContext.current
    // The box fills the screen with the surface colour so the content below is hidden while
    // locked.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).clickable(enabled = false) {}, contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Icon(Icons.Default.Lock, null, Modifier.size(40.dp), tint = emerald)
            Text(tr("ক্যাশিয়ার লক", "Cashier locked"), style = MaterialTheme.typography.titleMedium)
            // Non-digits are dropped and the text is capped at six characters. For example,
            // "12a3456789" becomes "123456".
            OutlinedTextField(pin.value, { v -> pin.value = v.filter { it.isDigit() }.take(6) }, label = { Text(tr("পিন", "PIN")) }, singleLine = true)
            AlertBanner(ui.cashierError)
            Row {
                // The biometric prompt is available only when the context is MainActivity. Success
                // calls unlockLocal, with no server check.
                TextButton({ (context as? MainActivity)?.promptBiometric(tr("ক্যাশিয়ার খুলুন", "Unlock cashier"), { model.unlockLocal() }) }) {
                    Text(tr("আঙুলের ছাপ", "Fingerprint"))
                }
                // Unlock is enabled for 4 to 6 digits and not while a server check is running. The
                // label switches while ui.unlocking.
                TextButton({ model.unlock(pin.value) }, enabled = pin.value.length in 4..6 && !ui.unlocking) {
                    Text(tr(if (ui.unlocking) "খুলছে…" else "খুলুন", if (ui.unlocking) "Unlocking…" else "Unlock"))
                }
            }
        }
    }
}
