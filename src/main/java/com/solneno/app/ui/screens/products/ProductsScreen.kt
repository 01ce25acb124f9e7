package com.solneno.app.ui.screens.products

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

/**
 * These properties only read and write value, so they can be assigned by name.
 */
private var MutableState<Boolean>.formOpen: Boolean
    get() = value
    set(v) { value = v }
private var MutableState<ProductDto?>.selectedProduct: ProductDto?
    get() = value
    set(v) { value = v }
private var MutableState<Pair<Int, Int>?>.stockPair: Pair<Int, Int>?
    get() = value
    set(v) { value = v }

// Closes the detail sheet and opens the edit form for the product.
private fun ProductsViewModel.closeDetail(dto: ProductDto, selected: MutableState<ProductDto?>) {
    closeDetail(); selected.selectedProduct = dto
}
private fun ProductsViewModel.addVariantFor(dto: ProductDto, body: VariantRequest) {
    addVariant(dto.id, body)
}
// Updates the selected product, or creates a new one when none is selected.
private fun saveProduct(
    vm: ProductsViewModel, selected: MutableState<ProductDto?>,
    context: Context, formOpen: MutableState<Boolean>, body: ProductRequest,
) {
    // Whether this is an edit is fixed here, before the call, because both completion callbacks
    // clear the selection.
    val editing = selected.selectedProduct != null
    // The toast text is picked up front for the same reason. By the time the callback runs, the
    // selection is already null.
    val ok = if (editing) tr("পণ্য হালনাগাদ হয়েছে", "Product updated")
    else tr("পণ্য যোগ হয়েছে", "Product added")
    if (editing) vm.update(selected.selectedProduct!!.id, body) {
        // Closing the form and clearing the selection together means the next open starts as a
        // create.
        formOpen.formOpen = false; selected.selectedProduct = null
        Toast.makeText(context, ok, Toast.LENGTH_SHORT).show()
    } else vm.create(body) {
        formOpen.formOpen = false; selected.selectedProduct = null
        Toast.makeText(context, ok, Toast.LENGTH_SHORT).show()
    }
}
private fun ProductsViewModel.deleteProduct(
    dto: ProductDto, formOpen: MutableState<Boolean>, selected: MutableState<ProductDto?>,
) {
    // The form is closed and the selection cleared only from the delete callback, never right
    // away.
    delete(dto.id) { formOpen.formOpen = false; selected.selectedProduct = null }
}

@Composable
internal fun StockStep(icon: ImageVector, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.size(28.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp), color = Color.Transparent,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(15.dp), tint = emerald)
        }
    }
}
