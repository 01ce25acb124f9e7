/*
 * Shows the inventory screen: a scaffold with a top bar, a pull-to-refresh content area and an Add
 * button, plus a product detail sheet, a create/edit form sheet and a confirmation dialog for
 * deleting a variant. Data flows one way: the view model's state flow is collected into Compose
 * state, the sheets read from it, and user actions call view-model methods. Two local holders,
 * formOpen and selected, decide whether the form is shown. They are passed to the save and delete
 * helpers, whose completion callbacks clear them. Barcodes reach the view model from the route
 * parameter and from the HID scanner flow while the screen is composed.
 */
package com.solneno.app.ui.screens.products

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.HidScanner
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ConfirmDeleteDialog
import com.solneno.app.ui.components.LogoLoadingStrip
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.components.Pill
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.components.sanitizeDecimal
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.enDigits
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty
import java.io.ByteArrayOutputStream
import java.util.Locale

/**
 * Entry composable for the products route. The manage callbacks and onScanBarcode are handed to
 * the top bar, and pendingBarcode is forwarded to the view model once per distinct value. vm
 * defaults to a Hilt-provided ProductsViewModel scoped to the current ViewModelStoreOwner, so the
 * sheets and the list here share one instance.
 */
@Composable
fun ProductsScreen(
  onScanBarcode: () -> Unit = {},
  pendingBarcode: String? = null,
  onManageCategories: () -> Unit = {},
  onManageBrands: () -> Unit = {},
  onManageUnits: () -> Unit = {},
  onManageVariations: () -> Unit = {},
  vm: ProductsViewModel = hiltViewModel(),
) {
  // The State object is kept, not only its delegated value, because the top bar and the box
  // content take the State itself and read it on their own.
  val state = vm.state.collectAsState()
  val uiState by state
  // One holder backs both showAdd here and the formOpen argument given to
  // ProductsScreenBoxContent, saveProduct and deleteProduct. A write through any of them
  // recomposes this screen.
  val formOpen = remember { mutableStateOf(false) }
  var showAdd by formOpen
  // A non-null value puts the form into edit mode for that product. Null together with
  // formOpen=false means the form is hidden.
  val selected = remember { mutableStateOf<ProductDto?>(null) }
  var editProduct by selected
  // Holds the product id and variant id waiting for confirmation. A non-null value shows
  // ConfirmDeleteDialog, and both of its buttons reset it to null.
  var pendingDelete by remember { mutableStateOf<Pair<Int, Int>?>(null) }
  val context = LocalContext.current
  // TakePicturePreview hands back a small in-memory Bitmap, or null when the camera is cancelled.
  // No file URI is involved.
  val photoLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.TakePicturePreview()
  ) { bmp ->
    val bytes = bmp?.let {
      // Compresses at JPEG quality 70 into a memory buffer. A null bitmap returns from the lambda
      // early, so suggestPhoto only ever sees real image bytes.
      ByteArrayOutputStream().also { b -> it.compress(Bitmap.CompressFormat.JPEG, 70, b) }.toByteArray()
    } ?: return@rememberLauncherForActivityResult
    vm.suggestPhoto(bytes)
  }
  // Barcode passed in via the route; HID scanner codes are collected while the screen is shown.
  LaunchedEffect(pendingBarcode) { pendingBarcode?.ifBlank { null }?.let { ProductBarcodeForwarder(vm)(it) } }
  // Keyed on Unit, so it starts once when the screen enters composition and is cancelled when the
  // screen leaves it. Each emitted code goes to a collector built around vm.
  LaunchedEffect(Unit) { HidScanner.codes.collect(BarcodeCollector(vm)) }

  // Stock value at cost, recomputed on every recomposition. For example, 10 units at 50 plus 2
  // units at 300 gives 500 + 600 = 1100. A negative stockQty lowers the total.
  val totalValue = uiState.products.sumOf { it.stockQty * it.purchasePrice }
  // Counts the products whose own isLowStock flag is set. No threshold is evaluated here.
  val lowCount = uiState.products.count { it.isLowStock }

  // contentWindowInsets is zero, so the padding handed to the content covers only the scaffold's
  // own bars and not the system bars.
  Scaffold(
    topBar = {
      ProductsTopBar(state, onManageCategories, onManageBrands, onManageUnits, onManageVariations, photoLauncher, onScanBarcode)()
    },
    floatingActionButton = {
      ExtendedFloatingActionButton(
        text = { Text(tr("যোগ করুন", "Add")) },
        icon = { Icon(Icons.Default.Add, contentDescription = null) },
        onClick = { showAdd = true },
        shape = RoundedCornerShape(16.dp),
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary
      )
    },
    containerColor = MaterialTheme.colorScheme.background,
    contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
  ) { padding ->
    BrandPullRefresh(
      refreshing = uiState.loading,
      onRefresh = { vm.load() },
      modifier = Modifier
        .padding(padding)
        .fillMaxSize()
    ) {
      // Receives the same formOpen holder that showAdd delegates to, so the box content can open
      // or read the add form directly.
      ProductsScreenBoxContent(
        vm = vm,
        state = state,
        stockValue = totalValue,
        lowCount = lowCount,
        showAdd = formOpen,
      )
    }
  }
  // Detail bottom sheet
  uiState.detailProduct?.let { detail ->
    ProductDetailSheet(
      product = detail, variants = uiState.variants, serials = uiState.serials,
      loading = uiState.detailLoading, variantError = uiState.variantError,
      onDismiss = { vm.closeDetail() },
      onEdit = { vm.closeDetail(detail, selected) },
      onAddVariant = { vm.addVariantFor(detail, it) },
      onDeleteVariant = { pendingDelete = detail.id to it }
    )
  }
  // Create / edit form
  if (showAdd || editProduct != null) {
    // The form's remembered fields are initialised from dto only when the sheet enters
    // composition. The sheet leaves composition whenever the condition above turns false, so each
    // open starts fresh from the current editProduct.
    ProductFormSheet(
      dto = editProduct,
      categories = uiState.categories, units = uiState.units,
      brands = uiState.brands,
      onAddBrand = { nm, done -> vm.createBrand(nm, done) },
      onDismiss = { showAdd = false; editProduct = null },
      onSave = { req -> saveProduct(vm, selected, context, formOpen, req) },
      // Only offered when an existing product is being edited.
      onDelete = editProduct?.let { product ->
        {
          // Both flags are cleared from the delete callback, so the form condition becomes false
          // and the sheet closes.
          vm.deleteProduct(product, formOpen, selected)
        }
      }
    )
  }
  // Confirm delete variant
  ConfirmDeleteDialog(
    show = pendingDelete != null,
    text = tr(
      "\u098f\u0987 \u09ad\u09cd\u09af\u09be\u09b0\u09bf\u09af\u09bc\u09c7\u09a8\u09cd\u099f\u099f\u09bf \u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09ac\u09c7\u09a8?",
      "Delete this variant?"
    ),
    onConfirm = {
      pendingDelete?.let { (pid, vid) -> vm.deleteVariant(pid, vid) }
      pendingDelete = null
    },
    onDismiss = { pendingDelete = null },
  )
}

/**
 * Alias for value, used by the helpers below so that writes read as closing the form.
 */
private var MutableState<Boolean>.formOpen: Boolean
    get() = value
    set(v) { value = v }
/**
 * Alias for value on the selection holder. Setting it non-null opens the form in edit mode.
 */
private var MutableState<ProductDto?>.selectedProduct: ProductDto?
    get() = value
    set(v) { value = v }
/**
 * Alias for value on a holder of an id pair.
 */
private var MutableState<Pair<Int, Int>?>.stockPair: Pair<Int, Int>?
    get() = value
    set(v) { value = v }

// Closes the detail sheet and opens the edit form for the product.
private fun ProductsViewModel.closeDetail(dto: ProductDto, selected: MutableState<ProductDto?>) {
    // Writing the selected holder makes editProduct non-null in ProductsScreen, which is the
    // condition that composes ProductFormSheet with this product.
    closeDetail(); selected.selectedProduct = dto
}
private fun ProductsViewModel.addVariantFor(dto: ProductDto, body: VariantRequest) {
    // Adapts the detail sheet's callback, which only carries the request body, to the view model
    // call that also needs the product id.
    addVariant(dto.id, body)
}
// Updates the selected product, or creates a new one when none is selected.
private fun saveProduct(
    vm: ProductsViewModel, selected: MutableState<ProductDto?>,
    context: Context, formOpen: MutableState<Boolean>, body: ProductRequest,
) {
    // Whether this is an update or a create is decided at save time from the selection holder, not
    // from how the form was opened.
    val editing = selected.selectedProduct != null
    // The toast text is fixed before the request, so the completion callback shows the message
    // that matches the branch taken.
    val ok = if (editing) tr("পণ্য হালনাগাদ হয়েছে", "Product updated")
    else tr("পণ্য যোগ হয়েছে", "Product added")
    // The !! follows the editing check just above. Each branch closes the form and clears the
    // selection inside the view model's completion callback, not right after the call.
    if (editing) vm.update(selected.selectedProduct!!.id, body) {
        formOpen.formOpen = false; selected.selectedProduct = null
        Toast.makeText(context, ok, Toast.LENGTH_SHORT).show()
    } else vm.create(body) {
        formOpen.formOpen = false; selected.selectedProduct = null
        Toast.makeText(context, ok, Toast.LENGTH_SHORT).show()
    }
}
/**
 * Deletes the product, then closes the form from the view model's completion callback.
 */
private fun ProductsViewModel.deleteProduct(
    dto: ProductDto, formOpen: MutableState<Boolean>, selected: MutableState<ProductDto?>,
) {
    // Both holders are cleared because the form shows when either one is set. Clearing only one
    // would leave the sheet open.
    delete(dto.id) { formOpen.formOpen = false; selected.selectedProduct = null }
}

/** One inventory row: name, category and price, stock with −/+ steps (each step adjusts by one). */
@Composable
internal fun ProductItemContent(p: ProductDto, vm: ProductsViewModel) {
    // The subtitle joins category name, SKU and formatted sale price with " · ", dropping only
    // null parts. An empty SKU string is kept.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(p.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(
                listOfNotNull(p.category?.name, p.sku, p.salePrice.toBdt()).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
            )
        }
        // The minus and plus steps wrap action objects built from vm and this product. Between
        // them, the quantity text is trimmed, so a missing unit leaves no trailing space.
        StockStep(Icons.Default.Remove, ProductDecrementAction(vm, p))
        // স্টক কম হলে লাল রঙে
        Text(
            "${p.stockQty.toQty()} ${p.unit?.shortName.orEmpty()}".trim(),
            Modifier.padding(horizontal = 6.dp),
            color = if (p.isLowStock) danger else emerald,
            fontWeight = FontWeight.Bold,
        )
        StockStep(Icons.Default.Add, ProductIncrementAction(vm, p))
    }
}

/**
 * A 28 dp tappable square. clip comes before clickable so the press ripple is cut to the 8 dp
 * rounded corners.
 */
@Composable
internal fun StockStep(icon: ImageVector, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.size(28.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp), color = Color.Transparent,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The icon has no content description, so accessibility services get no label for the
            // step button.
            Icon(icon, null, Modifier.size(15.dp), tint = emerald)
        }
    }
}

// Saves a new brand from the product form: marks saving, and once the callback
// reports the new id, closes the add-brand dialog and selects that brand.
private fun saveBrand(
    onAddBrand: (String, (Int?) -> Unit) -> Unit,
    savingBrand: MutableState<Boolean>,
    showAddBrand: MutableState<Boolean>,
    brandId: MutableState<Int?>,
    name: String
) {
    // Marks saving before the call so a dialog bound to this flag can disable its inputs. The flag
    // is reset in the callback whatever the result. On a null id the dialog stays open and the
    // brand is unchanged.
    savingBrand.value = true
    onAddBrand(name) { newId ->
        savingBrand.value = false
        if (newId != null) {
            showAddBrand.value = false
            brandId.value = newId
        }
    }
}

// ── Add brand dialog ──────────────────────────────────────────────────────────

@Composable
private fun AddBrandDialog(
    saving: Boolean,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit
) {
    // Lives inside the dialog, which is composed only while it is open, so the typed name starts
    // empty each time it is opened.
    var name by remember { mutableStateOf("") }

    // Confirm is enabled only when not saving and the name is non-blank. onSave receives the name
    // untrimmed.
    AkAlertDialog(
        onDismissRequest = onDismiss,
        icon = "\ud83c\udff7\ufe0f",
        title = { Text(tr("নতুন ব্র্যান্ড যোগ করুন", "Add new brand")) },
        text = {
            AppField(
                value = name,
                onValueChange = { name = it },
                label = tr("নাম", "Name"),
                placeholder = tr("যেমন: Samsung", "e.g. Samsung"),
                enabled = !saving,
            )
        },
        confirmButton = {
            Button(
                onClick = { onSave(name) },
                enabled = !saving && name.isNotBlank(),
            ) {
                // The label swaps to the saving text while a request is in flight, and the button
                // stays disabled then.
                Text(if (saving) tr("সংরক্ষণ হচ্ছে…", "Saving…") else tr("যোগ করুন", "Add"))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) }
        }
    )
}

/// ─────────────────────────────────────────────────────────────────────────────
/// Product detail sheet — header, stock, variant form + list, serials in stock
/// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProductDetailSheet(
    product: ProductDto,
    variants: List<ProductVariantDto>,
    serials: List<SerialDto>,
    loading: Boolean,
    variantError: String? = null,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onAddVariant: (VariantRequest) -> Unit = {},
    onDeleteVariant: (Int) -> Unit = {},
) {
    // The variant form's state is local to the sheet, so it is lost when the sheet is dismissed.
    var showVarForm by remember { mutableStateOf(false) }
    var vName by remember { mutableStateOf("") }
    var vSale by remember { mutableStateOf("") }
    var vStock by remember { mutableStateOf("") }

    // Dismissing the sheet calls onDismiss, which ProductsScreen maps to vm.closeDetail().
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // Height is capped at 560 dp, imePadding lifts the content above the keyboard, and the
        // column scrolls so the variant inputs stay reachable.
        Column(
            Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 32.dp)
                .heightIn(max = 560.dp)
                .imePadding()
                .verticalScroll(rememberScrollState()),
        ) {
            // ── Header ───────────────────────────────────────────────
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(product.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    // The MRP segment is appended only when mrp > 0, in both languages, so an
                    // unset MRP never prints a zero amount.
                    Text(
                        tr(
                            "ক্রয় ${product.purchasePrice.toBdt()} · বিক্রয় ${product.salePrice.toBdt()}" +
                                (if (product.mrp > 0.0) " · MRP ${product.mrp.toBdt()}" else ""),
                            "Cost ${product.purchasePrice.toBdt()} · Sale ${product.salePrice.toBdt()}" +
                                (if (product.mrp > 0.0) " · MRP ${product.mrp.toBdt()}" else ""),
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // Edit hands control to ProductsScreen, which closes the detail and selects this
                // product for the form.
                IconButton(onClick = onEdit) {
                    Icon(Icons.Default.Edit, contentDescription = null)
                }
            }
            Spacer(Modifier.height(6.dp))
            // The pill turns red when the product's isLowStock flag is set and is emerald
            // otherwise. A missing unit leaves a trailing space.
            Pill(
                tr(
                    "স্টক ${product.stockQty.toQty()} ${product.unit?.shortName ?: ""}",
                    "Stock ${product.stockQty.toQty()} ${product.unit?.shortName ?: ""}",
                ),
                if (product.isLowStock) danger else emerald,
            )
            // The loading strip appears above the variants section while the detail request runs.
            // The lists below still render whatever they currently hold.
            if (loading) {
                Spacer(Modifier.height(20.dp))
                LogoLoadingStrip()
            }
            Spacer(Modifier.height(20.dp))

            // ── Variants section ────────────────────────────────────
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The count reflects the variants list passed in from the ui state.
                Text(
                    tr("ভ্যারিয়েন্ট (${variants.size})", "Variants (${variants.size})"),
                    style = MaterialTheme.typography.titleSmall,
                )
                // Toggles the variant form. Hiding it this way keeps the typed values; only Cancel
                // and a successful Save clear them.
                TextButton(onClick = { showVarForm = !showVarForm }) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            }
            Spacer(Modifier.height(4.dp))
            // variantError comes from the ui state, so any message stays until the view model
            // changes it.
            AlertBanner(variantError)
            if (showVarForm) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppField(
                        vName,
                        { vName = it },
                        tr("ভ্যারিয়েন্টের নাম", "Variant name"),
                        placeholder = tr("যেমন: লাল / XL", "e.g. Red / XL"),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        MoneyField(
                            vSale,
                            { vSale = it },
                            tr("বিক্রয় মূল্য", "Sale price"),
                            Modifier.weight(1f),
                        )
                        // Each keystroke goes through sanitizeDecimal before it is stored, the
                        // same filter the product form uses for its stock field.
                        AppField(
                            vStock,
                            { vStock = it.sanitizeDecimal() },
                            tr("স্টক", "Stock"),
                            Modifier.weight(1f),
                            "0",
                            keyboardType = KeyboardType.Decimal,
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SecondaryButton(
                            tr("বাতিল", "Cancel"),
                            {
                                // Cancel hides the form and clears all three fields, so the next
                                // open starts blank.
                                showVarForm = false
                                vName = ""
                                vSale = ""
                                vStock = ""
                            },
                            Modifier.weight(1f),
                        )
                        PrimaryButton(
                            tr("সংরক্ষণ", "Save"),
                            {
                                // A blank name makes Save do nothing and show no error. A sale
                                // price of "0" or text that does not parse becomes null, and a
                                // blank stock is sent as null. The form closes and clears right
                                // after the callback, without waiting for the request's result.
                                if (vName.isNotBlank()) {
                                    // A sale price of zero or less is sent as "not set"
                                    onAddVariant(
                                        VariantRequest(
                                            name = vName.trim(),
                                            salePrice = vSale.enDigits().toDoubleOrNull()?.takeIf { it > 0.0 },
                                            stockQty = vStock.enDigits().toDoubleOrNull(),
                                        ),
                                    )
                                    showVarForm = false
                                    vName = ""
                                    vSale = ""
                                    vStock = ""
                                }
                            },
                            Modifier.weight(1f),
                            icon = Icons.Default.Check,
                        )
                    }
                }
            }
            // Each variant row shows name, an optional SKU, price and stock, followed by a
            // divider.
            if (variants.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                for (v in variants) {
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(v.name, fontWeight = FontWeight.Medium)
                            v.sku?.let {
                                Text(
                                    it,
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        // The right column aligns price and stock to the end edge.
                        Column(horizontalAlignment = Alignment.End) {
                            Text(v.salePrice.toBdt(), fontWeight = FontWeight.SemiBold)
                            Text(
                                tr("স্টক ${v.stockQty.toQty()}", "Stock ${v.stockQty.toQty()}"),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        // The trash icon only passes the variant id up. ProductsScreen turns it
                        // into a pending pair and deletes after confirmation.
                        IconButton(onClick = { onDeleteVariant(v.id) }) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                        }
                    }
                    HorizontalDivider()
                }
            }

            // ── Serials section (first 20 shown) ────────────────────
            if (serials.isNotEmpty()) {
                // The header shows the full serial count while at most 20 rows are listed. For
                // example, 35 serials gives a header of 35 and 20 rows.
                Spacer(Modifier.height(20.dp))
                Text(
                    tr("স্টকে থাকা সিরিয়াল (${serials.size})", "Serials in stock (${serials.size})"),
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(Modifier.height(8.dp))
                for (s in serials.take(20)) {
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(s.serial, style = MaterialTheme.typography.bodyMedium)
                        // The warranty label appears only for a positive month count.
                        if (s.warrantyMonths > 0) {
                            Text(
                                tr("${s.warrantyMonths} মাস ওয়ারেন্টি", "${s.warrantyMonths}-month warranty"),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            }
            // The empty message waits until loading has finished, so it does not flash while
            // detail data is still arriving.
            if (!loading && variants.isEmpty() && serials.isEmpty()) {
                Spacer(Modifier.height(20.dp))
                Text(
                    tr("এই পণ্যের কোনো ভ্যারিয়েন্ট বা সিরিয়াল নেই।", "This product has no variants or serials."),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/* ---------------------------------------------------------------- form */

/** Add / edit product sheet. Pass [dto] to edit an existing product, else it adds. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProductFormSheet(
    dto: ProductDto? = null,
    categories: List<CategoryDto> = emptyList(),
    units: List<UnitDto> = emptyList(),
    brands: List<BrandDto> = emptyList(),
    /** Create a brand inline and hand back its id so it is auto-selected. */
    onAddBrand: (String, (Int?) -> Unit) -> Unit = { _, done -> done(null) },
    onDismiss: () -> Unit,
    onSave: (ProductRequest) -> Unit,
    onDelete: (() -> Unit)? = null,
) {
    // Each field is initialised from dto only when the sheet enters composition. A null dto gives
    // a blank add form.
    var name by remember { mutableStateOf(dto?.name ?: "") }
    // Show zero prices as blank fields rather than "0".
    var purchase by remember { mutableStateOf(dto?.let { if (it.purchasePrice > 0) toQty(it.purchasePrice) else "" } ?: "") }
    // Unlike cost, the sale field is filled even when the price is zero.
    var sale by remember { mutableStateOf(dto?.let { toQty(it.salePrice) } ?: "") }
    // Wholesale price, blank when zero.
    var wholesale by remember { mutableStateOf(dto?.let { if (it.wholesalePrice > 0) toQty(it.wholesalePrice) else "" } ?: "") }
    // MRP — printed/max retail price, optional. Blank when unset.
    var mrp by remember { mutableStateOf(dto?.let { if (it.mrp > 0) toQty(it.mrp) else "" } ?: "") }
    // VAT % is optional — start blank when unset (dto is null OR vat isn't > 0).
    var vat by remember { mutableStateOf(dto?.vatPercent?.takeIf { it > 0 }?.let { toQty(it) } ?: "") }
    // Stock is blank only when it is exactly 0.0. Negative quantities are shown as they are.
    var stock by remember { mutableStateOf(dto?.let { if (it.stockQty != 0.0) toQty(it.stockQty) else "" } ?: "") }
    // A new product starts with a low-stock threshold of "5", while an edited one shows its stored
    // value.
    var lowStock by remember { mutableStateOf(dto?.let { toQty(it.lowStockAlert) } ?: "5") }
    var sku by remember { mutableStateOf(dto?.sku ?: "") }
    var barcode by remember { mutableStateOf(dto?.barcode ?: "") }
    // Pickers: (a) category  (b) unit
    var categoryId by remember { mutableStateOf(dto?.category?.id) }
    // May start as 0 for rows rebuilt from the cache, and the effect below resolves it by short
    // name.
    var unitId by remember { mutableStateOf(dto?.unit?.id) }
    // A row rebuilt from the local cache carries unit id 0 (only the short name is kept): take the unit of that name.
    LaunchedEffect(units) { if (unitId == 0) units.firstOrNull { it.shortName == dto?.unit?.shortName }?.let { unitId = it.id } }
    // (c) brand — FK dropdown like category/unit (nullable: "no brand")
    var brandId by remember { mutableStateOf(dto?.brandId) }
    // Picker visibility — flipped on when a picker row is tapped.
    var pickingCategory by remember { mutableStateOf(false) }
    // Each picker flag composes its sheet below the form. The sheets' onDismiss handlers reset
    // them.
    var pickingUnit by remember { mutableStateOf(false) }
    var pickingBrand by remember { mutableStateOf(false) }
    // Validation: only show name/sale errors once the user has tried to save.
    var submitted by remember { mutableStateOf(false) }
    // Live parses of the two price inputs — recomputed every recomposition so
    // the margin readout and the loss warning update as the user types.
    val pp = purchase.enDigits().toDoubleOrNull() ?: 0.0
    // Blank or unparseable text counts as 0.0. These parsed values are also what Save sends as
    // cost and sale price.
    val sp = sale.enDigits().toDoubleOrNull() ?: 0.0
    // Before the first Save press the error stays hidden, even for an empty name.
    val nameError = if (!submitted || name.isNotBlank()) null else tr(
        "\u09aa\u09a3\u09cd\u09af\u09c7\u09b0 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09c1\u09a8",
        "Enter product name",
    )
    // Only blankness is checked. Non-blank text that does not parse passes and is sent as sale
    // price 0.0.
    val saleError = if (!submitted || sale.isNotBlank()) null else tr(
        "\u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc \u09ae\u09c2\u09b2\u09cd\u09af \u09b2\u09bf\u0996\u09c1\u09a8",
        "Enter sale price",
    )
    // Warnings (non-blocking) — only fire when both prices are entered.
    val lossWarning = if (sp > 0 && pp > 0 && sp < pp) tr(
        "\u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc\u09ae\u09c2\u09b2\u09cd\u09af \u0995\u09cd\u09b0\u09af\u09bc\u09ae\u09c2\u09b2\u09cd\u09af\u09c7\u09b0 \u099a\u09c7\u09af\u09bc\u09c7 \u0995\u09ae \u2014 \u09b2\u09cb\u0995\u09b8\u09be\u09a8 \u09b9\u09ac\u09c7",
        "Sale price is below cost \u2014 a loss",
    ) else null
    // Margin relative to cost, for example cost 80 and sale 100 gives (100 − 80) / 80 × 100 =
    // 25.0. The value is null unless both prices are positive.
    val marginPct: Double? = if (pp > 0 && sp > 0) (sp - pp) / pp * 100.0 else null
    // Resolve names for chosen IDs so the picker fields show labels.
    val categoryName = categories.firstOrNull { it.id == categoryId }?.name.orEmpty()
    // An id not found in the list, such as an unresolved 0, shows as an empty field with the
    // placeholder.
    val unitName = units.firstOrNull { it.id == unitId }?.name.orEmpty()
    // (c) brand label for the picker field.
    val brandName = brands.firstOrNull { it.id == brandId }?.name.orEmpty()

    // Dismissing the sheet calls onDismiss, which clears both screen holders.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 28.dp)
                // Cap height & scroll so all inputs stay reachable on small /
                // landscape screens; imePadding lifts the sheet above the
                // keyboard so focused fields are never hidden behind it.
                .heightIn(max = 620.dp)
                .imePadding()
                .verticalScroll(rememberScrollState()),
        ) {
            // The title depends only on whether dto was given.
            Text(
                if (dto == null) tr("\u09a8\u09a4\u09c1\u09a8 \u09aa\u09a3\u09cd\u09af", "New product")
                else tr("\u09aa\u09a3\u09cd\u09af \u09b8\u09ae\u09cd\u09aa\u09be\u09a6\u09a8\u09be", "Edit product"),
                style = MaterialTheme.typography.titleLarge,
            )

            // Name — required, leading icon, bilingual placeholder with example
            AppField(
                name, { name = it }, tr("\u09aa\u09a3\u09cd\u09af\u09c7\u09b0 \u09a8\u09be\u09ae", "Product name"),
                error = nameError,
                placeholder = tr(
                    "\u09af\u09c7\u09ae\u09a8: \u099a\u09be\u09b2 (\u09ae\u09bf\u09a8\u09bf\u0995\u09c7\u099f)",
                    "e.g. Rice (miniket)",
                ),
                required = true,
                icon = Icons.Default.Inventory2,
            )

            // (a) + (b) Category + Unit pickers.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Tapping opens the category picker sheet. The field shows the resolved name, or
                // the placeholder.
                AppSelect(
                    value = categoryName,
                    label = tr("\u0995\u09cd\u09af\u09be\u099f\u09be\u0997\u09b0\u09bf", "Category"),
                    modifier = Modifier.weight(1f),
                    placeholder = tr("\u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8", "Choose"),
                    icon = Icons.Default.Category,
                    onClick = { pickingCategory = true },
                )
                AppSelect(
                    value = unitName,
                    label = tr("\u0987\u0989\u09a8\u09bf\u099f", "Unit"),
                    modifier = Modifier.weight(1f),
                    placeholder = tr("\u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8", "Choose"),
                    icon = Icons.Default.Straighten,
                    onClick = { pickingUnit = true },
                )
            }

            // SKU + Barcode — two free-text inputs side-by-side.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // SKU and barcode are stored raw, and trimming and blank-to-null happen at save.
                AppField(sku, { sku = it }, "SKU",
                    placeholder = tr("\u0990\u099a\u09cd\u099b\u09bf\u0995", "optional"),
                    modifier = Modifier.weight(1f))
                AppField(barcode, { barcode = it }, tr("\u09ac\u09be\u09b0\u0995\u09cb\u09a1", "Barcode"),
                    placeholder = tr(
                        "\u09b8\u09cd\u0995\u09cd\u09af\u09be\u09a8 \u09ac\u09be \u09b2\u09bf\u0996\u09c1\u09a8",
                        "scan or type",
                    ),
                    modifier = Modifier.weight(1f))
            }

            // (c) Brand — FK dropdown beside VAT.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                AppSelect(
                    value = brandName,
                    label = tr("\u09ac\u09cd\u09b0\u09cd\u09af\u09be\u09a8\u09cd\u09a1", "Brand"),
                    modifier = Modifier.weight(1f),
                    placeholder = tr("\u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8", "Choose"),
                    icon = Icons.Default.Storefront,
                    onClick = { pickingBrand = true },
                )
                // VAT % — optional, decimal.
                AppField(vat, { vat = it.sanitizeDecimal() }, "VAT (%)",
                    placeholder = tr("\u09af\u09c7\u09ae\u09a8 \u09eb", "e.g. 5"),
                    modifier = Modifier.weight(1f),
                    keyboardType = KeyboardType.Decimal)
            }

            // Prices — the sale price is required.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Cost has no error state, and a blank cost is sent as 0.0.
                MoneyField(purchase, { purchase = it }, tr("\u0995\u09cd\u09b0\u09af\u09bc \u09ae\u09c2\u09b2\u09cd\u09af", "Cost price"),
                    error = null,
                    modifier = Modifier.weight(1f))
                MoneyField(sale, { sale = it }, tr("\u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc \u09ae\u09c2\u09b2\u09cd\u09af", "Sale price"),
                    error = saleError,
                    required = true,
                    modifier = Modifier.weight(1f))
            }

            // Wholesale price (optional) + current stock (optional).
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                MoneyField(wholesale, { wholesale = it }, tr("\u09aa\u09be\u0987\u0995\u09be\u09b0\u09bf \u09ae\u09c2\u09b2\u09cd\u09af", "Wholesale price"),
                    helper = tr(
                        "\u0996\u09c1\u099a\u09b0\u09be\u09b0 \u09ac\u09a6\u09b2\u09c7 \u098f\u099f\u09bf",
                        "instead of retail",
                    ),
                    modifier = Modifier.weight(1f))
                // Stock input is filtered through sanitizeDecimal on every keystroke.
                AppField(stock, { stock = it.sanitizeDecimal() }, tr("\u09b8\u09cd\u099f\u0995 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3", "Stock quantity"),
                    placeholder = "0",
                    modifier = Modifier.weight(1f),
                    keyboardType = KeyboardType.Decimal)
            }

            // MRP (printed/max retail price, optional) + low-stock alert threshold.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                MoneyField(mrp, { mrp = it }, tr("MRP (\u09aa\u09cd\u09af\u09be\u0995\u09c7\u099f\u09c7\u09b0 \u09a6\u09be\u09ae)", "MRP (printed price)"),
                    helper = tr(
                        "\u09aa\u09a3\u09cd\u09af \u0993 \u09ac\u09bf\u09b2\u09c7 \u09a6\u09c7\u0996\u09be\u09ac\u09c7",
                        "Shown on product & bill",
                    ),
                    modifier = Modifier.weight(1f))
                // A blank threshold is sent as 0.0.
                AppField(lowStock, { lowStock = it.sanitizeDecimal() },
                    tr("\u09b2\u09cb-\u09b8\u09cd\u099f\u0995 \u0985\u09cd\u09af\u09be\u09b2\u09be\u09b0\u09cd\u099f", "Low-stock alert"),
                    helper = tr(
                        "\u098f\u09b0 \u09a8\u09bf\u099a\u09c7 \u09a8\u09be\u09ae\u09b2\u09c7 \u09b8\u09a4\u09b0\u09cd\u0995\u09a4\u09be",
                        "alert when below this",
                    ),
                    modifier = Modifier.weight(1f),
                    keyboardType = KeyboardType.Decimal)
            }

            // Loss warning + live margin readout. The margin shows only when it
            // is positive and there is no loss warning.
            AlertBanner(message = lossWarning, tone = BannerTone.WARNING)
            // Locale.US keeps a dot as the decimal separator whatever the device locale. For
            // example, 25.0 is shown as "25.0%", and the Bengali label passes the digits through
            // bnNum.
            marginPct?.takeIf { lossWarning == null && it > 0 }?.let {
                Text(
                    tr(
                        "\u09b2\u09be\u09ad\u09c7\u09b0 \u09b9\u09be\u09b0: " + String.format(Locale.US, "%.1f", it).bnNum() + "%",
                        "Margin: " + String.format(Locale.US, "%.1f", it) + "%",
                    ),
                    style = MaterialTheme.typography.labelMedium,
                    color = emerald,
                )
            }

            // Cancel calls onDismiss directly and discards the edits.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                SecondaryButton(
                    tr("\u09ac\u09be\u09a4\u09bf\u09b2", "Cancel"), onDismiss, modifier = Modifier.weight(1f),
                )
                // submitted is set first so the errors appear when the check fails. Blank SKU and
                // barcode become null. MRP is null unless positive. VAT is null only when blank or
                // unparseable, so "0" is sent as 0.0. Wholesale, stock and threshold default to
                // 0.0. The sheet stays open until the caller clears its holders.
                PrimaryButton(
                    tr("\u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09a3", "Save"),
                    onClick = {
                        submitted = true
                        if (name.isNotBlank() && sale.isNotBlank()) {
                            // Fields may hold Bengali numerals; amounts are parsed
                            // from their English-digit form.
                            onSave(
                                ProductRequest(
                                    name = name.trim(),
                                    categoryId = categoryId,
                                    unitId = unitId,
                                    sku = sku.trim().ifBlank { null },
                                    barcode = barcode.trim().ifBlank { null },
                                    brandId = brandId,
                                    purchasePrice = pp,
                                    salePrice = sp,
                                    wholesalePrice = wholesale.enDigits().toDoubleOrNull() ?: 0.0,
                                    mrp = mrp.enDigits().toDoubleOrNull()?.takeIf { it > 0 },
                                    stockQty = stock.enDigits().toDoubleOrNull() ?: 0.0,
                                    lowStockAlert = lowStock.enDigits().toDoubleOrNull() ?: 0.0,
                                    vatPercent = vat.enDigits().toDoubleOrNull(),
                                )
                            )
                        }
                    },
                    modifier = Modifier.weight(1f),
                    leadingIcon = Icons.Default.Check,
                )
            }
            // Delete — only shown when editing an existing product.
            if (onDelete != null) {
                // Remembered inside the onDelete branch, so it exists only while deleting is
                // offered.
                var confirmDelete by remember { mutableStateOf(false) }
                // Outlined danger button; deleting asks for confirmation first.
                val danger = Color(0xFFDC2626)
                // Tapping only raises the confirmation, and the delete itself happens from the
                // dialog.
                OutlinedButton(
                    onClick = { confirmDelete = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = danger),
                    border = BorderStroke(1.dp, Color(0xFFFCA5A5)),
                ) { Text(tr("\u09ae\u09c1\u099b\u09c1\u09a8", "Delete")) }
                if (confirmDelete) {
                    AkAlertDialog(
                        onDismissRequest = { confirmDelete = false },
                        confirmButton = {
                            TextButton(onClick = { confirmDelete = false; onDelete() }) {
                                // Confirm hides the dialog before calling onDelete. The sheet then
                                // closes when the screen clears its holders.
                                Text(tr("\u09ae\u09c1\u099b\u09c1\u09a8", "Delete"), color = danger)
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = { confirmDelete = false }) {
                                Text(tr("\u09ac\u09be\u09a4\u09bf\u09b2", "Cancel"))
                            }
                        },
                        emoji = "🗑️",
                        title = { Text(tr("\u09aa\u09a3\u09cd\u09af \u09ae\u09c1\u099b\u09ac\u09c7\u09a8?", "Delete product?")) },
                        text = {
                            Text(
                                tr(
                                    "\u201c${dto?.name.orEmpty()}\u201d \u09ae\u09c1\u099b\u09ac\u09c7\u09a8?",
                                    "Delete \u201c${dto?.name.orEmpty()}\u201d?",
                                ),
                            )
                        },
                    )
                }
            }
        }
    }

    // (a) category picker.
    if (pickingCategory) {
        // A leading null item lets the user clear the category, and selecting it sets categoryId
        // to null.
        AppPickerSheet<CategoryDto?>(
            title = tr("\u0995\u09cd\u09af\u09be\u099f\u09be\u0997\u09b0\u09bf \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8", "Choose category"),
            items = listOf<CategoryDto?>(null) + categories,
            label = {
                it?.name ?: tr(
                    "\u2014 \u0995\u09cd\u09af\u09be\u099f\u09be\u0997\u09b0\u09bf \u09a8\u09c7\u0987 \u2014",
                    "\u2014 No category \u2014",
                )
            },
            onDismiss = { pickingCategory = false },
            onSelect = { categoryId = it?.id },
        )
    }

    // (b) unit picker. Shows the short code as a sub-line.
    if (pickingUnit) {
        // The short name appears as a sub-line only when it is non-blank. The leading null item
        // clears the unit.
        AppPickerSheet<UnitDto?>(
            title = tr("\u0987\u0989\u09a8\u09bf\u099f \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8", "Choose unit"),
            items = listOf<UnitDto?>(null) + units,
            label = {
                it?.name ?: tr(
                    "\u2014 \u0987\u0989\u09a8\u09bf\u099f \u09a8\u09c7\u0987 \u2014",
                    "\u2014 No unit \u2014",
                )
            },
            subLabel = { it?.shortName?.takeIf { s -> s.isNotBlank() } },
            onDismiss = { pickingUnit = false },
            onSelect = { unitId = it?.id },
        )
    }

    // (c) brand picker, with an inline "+ new brand" action above the list.
    if (pickingBrand) {
        // Both flags live inside the pickingBrand block, so they reset to false whenever the brand
        // picker closes.
        var addBrandOpen by remember { mutableStateOf(false) }
        var addingBrand by remember { mutableStateOf(false) }
        // Selecting the leading null item clears the brand. headerAction places the new-brand
        // button above the list.
        AppPickerSheet<BrandDto?>(
            title = tr("\u09ac\u09cd\u09b0\u09cd\u09af\u09be\u09a8\u09cd\u09a1 \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8", "Choose brand"),
            items = listOf<BrandDto?>(null) + brands,
            label = {
                it?.name ?: tr(
                    "\u2014 \u09ac\u09cd\u09b0\u09cd\u09af\u09be\u09a8\u09cd\u09a1 \u09a8\u09c7\u0987 \u2014",
                    "\u2014 No brand \u2014",
                )
            },
            onDismiss = { pickingBrand = false },
            onSelect = { brandId = it?.id },
            headerAction = {
                TextButton(onClick = { addBrandOpen = true }) {
                    // Opens AddBrandDialog on top of the picker while the picker stays composed.
                    Text(tr("+ \u09a8\u09a4\u09c1\u09a8 \u09ac\u09cd\u09b0\u09cd\u09af\u09be\u09a8\u09cd\u09a1", "+ New brand"))
                }
            },
        )
        // In the callback, saving is cleared, the new id is selected only when non-null, and the
        // dialog closes whether or not a brand was created.
        if (addBrandOpen) {
            AddBrandDialog(
                addingBrand,
                { addBrandOpen = false },
            ) { given ->
                addingBrand = true
                onAddBrand(given) { newId ->
                    addingBrand = false
                    if (newId != null) brandId = newId
                    addBrandOpen = false
                }
            }
        }
    }
}

// Small state helpers: readers and setters for mutable state used by the product sheets,
// the products screen and the add-brand dialog.

private fun detailFlag153(state: MutableState<Boolean>) = state.value
/**
 * Writes the flag. Like every MutableState write, it triggers recomposition of readers.
 */
private fun setDetailFlag154(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Returns the current text held by the given state.
 */
private fun readDetailText156(state: MutableState<String>) = state.value
private fun readDetailText159(state: MutableState<String>) = state.value
private fun readDetailText162(state: MutableState<String>) = state.value
/**
 * Returns the current ProductsUiState from a read-only State.
 */
private fun readUiState10(state: State<ProductsUiState>) = state.value
/**
 * Sets or clears the selected product on the given holder.
 */
private fun setSelectedProduct16(state: MutableState<ProductDto?>, value: ProductDto?) { state.value = value }
/**
 * Stores a pair whose second element may be null.
 */
private fun setPagePair19(state: MutableState<Pair<Int, Int?>>, value: Pair<Int, Int?>) { state.value = value }
private fun setFormText58(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText61(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText64(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText67(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText70(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText74(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText77(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText80(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText83(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText86(state: MutableState<String>, value: String) { state.value = value }
/**
 * Stores a nullable id. The next two setters do the same.
 */
private fun setFormInt89(state: MutableState<Int?>, value: Int?) { state.value = value }
private fun setFormInt92(state: MutableState<Int?>, value: Int?) { state.value = value }
private fun setFormInt95(state: MutableState<Int?>, value: Int?) { state.value = value }
/**
 * Replaces the brand name text in the given holder.
 */
private fun setBrandName146(state: MutableState<String>, value: String) { state.value = value }
/**
 * Replaces detail text. The next two setters have the same body.
 */
private fun setDetailText157(state: MutableState<String>, value: String) { state.value = value }
private fun setDetailText160(state: MutableState<String>, value: String) { state.value = value }
/**
 * Same write as the two setters above, applied to its own holder.
 */
private fun setDetailText163(state: MutableState<String>, value: String) { state.value = value }
