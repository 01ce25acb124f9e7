package com.solneno.app.ui.screens.products

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.HidScanner
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ConfirmDeleteDialog
import com.solneno.app.ui.theme.tr
import java.io.ByteArrayOutputStream

/**
 * Route-level screen that owns the form, detail and delete-dialog state and forwards scanned
 * barcodes to the view model.
 */
@Composable
fun ProductsScreen(
  onBack: () -> Unit = {},
  scannedBarcode: String? = null,
  onScan: () -> Unit = {},
  onReports: () -> Unit = {},
  onExport: () -> Unit = {},
  onPrint: () -> Unit = {},
  vm: ProductsViewModel = hiltViewModel(),
) {
  val uiState by vm.state.collectAsState()
  var showAdd by remember { mutableStateOf(false) }
  // A non-null value puts the form into edit mode and keeps it open even when showAdd is false.
  var editProduct by remember { mutableStateOf<ProductDto?>(null) }
  // Holds the product id and variant id awaiting confirmation; null keeps the dialog hidden.
  var pendingDelete by remember { mutableStateOf<Pair<Int, Int>?>(null) }
  val context = LocalContext.current
  val photoLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.TakePicturePreview()
  ) { bmp ->
    val bytes = bmp?.let {
      // A null bitmap means no photo was taken, so nothing is sent; otherwise the preview is
      // re-encoded as JPEG at quality 70 before it goes to the view model.
      ByteArrayOutputStream().also { b -> it.compress(Bitmap.CompressFormat.JPEG, 70, b) }.toByteArray()
    } ?: return@rememberLauncherForActivityResult
    vm.suggestPhoto(bytes)
  }
  // Barcode passed in via the route; HID scanner codes are collected while the screen is shown.
  LaunchedEffect(scannedBarcode) { scannedBarcode?.ifBlank { null }?.let { vm.onBarcodeScanned(it) } }
  // Keyed on Unit, so HID collection starts once when the screen enters composition and is
  // cancelled when it leaves.
  LaunchedEffect(Unit) { HidScanner.codes.collect { vm.onBarcodeScanned(it) } }

  // Stock value at purchase price, e.g. 3 units at 50 plus 2 units at 20 gives 190.
  val totalValue = uiState.products.sumOf { it.stockQty * it.purchasePrice }
  val lowCount = uiState.products.count { it.isLowStock }

  Scaffold(
    topBar = {
      TopBarContent(
        uiState = uiState,
        onBack = onBack,
        onReports = onReports,
        onExport = onExport,
        onPrint = onPrint,
        onAdd = onScan,
        onPhoto = { photoLauncher.launch(null) },
      )
    },
    floatingActionButton = {
      ExtendedFloatingActionButton(
        text = { Text(tr("অনুসন্ধান", "Add")) },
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
      ProductsContent(
        uiState = uiState,
        model = vm,
        stockValue = totalValue,
        lowCount = lowCount,
        onAdd = { showAdd = true },
      )
    }
  }
  // Detail bottom sheet
  uiState.detailProduct?.let { detail ->
    ProductDetailSheet(
      product = detail, variants = uiState.variants, serials = uiState.serials,
      loading = uiState.detailLoading, error = uiState.variantError,
      onDismiss = { vm.closeDetail() },
      onEdit = {
        vm.closeDetail()
        editProduct = detail
      },
      onAddVariant = { vm.addVariant(detail.id, it) },
      onDeleteVariant = { pendingDelete = detail.id to it }
    )
  }
  // Create / edit form
  if (showAdd || editProduct != null) {
    // A null initial means a new product is being created.
    ProductFormSheet(
      initial = editProduct,
      categories = uiState.categories, units = uiState.units,
      brands = uiState.brands,
      onCreateBrand = { nm, done -> vm.createBrand(nm, done) },
      onDismiss = { showAdd = false; editProduct = null },
      onSave = { req ->
        editProduct?.let {
          // editProduct is not cleared here, so the form stays open after an update; only the
          // create path below closes it.
          vm.updateProduct(it.id, req, context)
        } ?: run {
          vm.createProduct(req, context)
          showAdd = false
        }
      },
      // Only offered when an existing product is being edited.
      onDelete = editProduct?.let { product ->
        {
          // Both flags are cleared so the form condition becomes false and the sheet closes.
          vm.deleteProduct(product.id)
          showAdd = false
          editProduct = null
        }
      }
    )
  }
  // Confirm delete variant
  ConfirmDeleteDialog(
    show = pendingDelete != null,
    title = tr(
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
