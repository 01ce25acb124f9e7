/*
 * Holds the state for a screen that lists one product's variants and lets the user add, edit and
 * delete them through the repository. On creation it loads the product list, selects the first
 * product and fetches that product's variants. pickProduct changes the selection and fetches
 * again. Every change goes through the single State flow via update. Each add, edit or delete
 * changes the local variants list only after the server reports success, and any failure is
 * written to the shared error field.
 */
package com.solneno.app.ui.screens.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VariationsViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {

    /**
     * loading covers only the initial product fetch, while variantsLoading is raised again for
     * each variant fetch.
     */
    data class State(
        val loading: Boolean = true,
        val products: List<ProductDto> = emptyList(),
        val product: ProductDto? = null,            // selected parent product
        val variants: List<ProductVariantDto> = emptyList(),
        val variantsLoading: Boolean = false,
        val error: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // If this fetch fails, product stays null and no variant load follows.
            when (val r = repo.products()) {
                is Result.Success -> {
                    // An empty product list gives a null product, which also skips the variant
                    // load.
                    _state.update { it.copy(loading = false, products = r.data, product = r.data.firstOrNull()) }
                }
                is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
            // Reads the state after the update, so it sees the selection just made.
            _state.value.product?.let { loadVariants(it.id) }
        }
    }

    fun pickProduct(p: ProductDto) {
        // The selection is set before the fetch so that loadVariants' stale-reply check compares
        // against this product.
        _state.update { it.copy(product = p) }
        loadVariants(p.id)
    }

    private fun loadVariants(productId: Int) {
        // Set before the coroutine starts, so the flag turns on at once.
        _state.update { it.copy(variantsLoading = true) }
        viewModelScope.launch {
            // A reply is applied only while its productId is still selected; picking product 3
            // then product 5 quickly drops product 3's late reply.
            when (val r = repo.productVariants(productId)) {
                is Result.Success -> _state.update { if (it.product?.id != productId) it else it.copy(variants = r.data, variantsLoading = false) }
                is Result.Error -> _state.update { if (it.product?.id != productId) it else it.copy(variants = emptyList(), variantsLoading = false, error = r.message) }
            }
        }
    }

    fun addVariant(name: String, sale: Double, purchase: Double, onDone: (Boolean) -> Unit) {
        // Without a selected product or with a blank name, onDone(false) is called at once and no
        // request is sent.
        val p = _state.value.product ?: return onDone(false)
        if (name.isBlank()) return onDone(false)
        viewModelScope.launch {
            when (val r = repo.addVariant(p.id, VariantRequest(name = name.trim(), purchasePrice = purchase, salePrice = sale))) {
                is Result.Success -> {
                    // Appends the variant the server returned instead of reloading the list.
                    _state.update { it.copy(variants = it.variants + r.data) }
                    onDone(true)
                }
                is Result.Error -> { _state.update { it.copy(error = r.message) }; onDone(false) }
            }
        }
    }

    fun editVariant(v: ProductVariantDto, name: String, sale: Double, purchase: Double, onDone: (Boolean) -> Unit) {
        val p = _state.value.product ?: return onDone(false)
        if (name.isBlank()) return onDone(false)
        viewModelScope.launch {
            // Only the name and prices come from the caller; sku, barcode and stock quantity are
            // resent unchanged from v.
            val body = VariantRequest(
                name = name.trim(),
                sku = v.sku,
                barcode = v.barcode,
                purchasePrice = purchase,
                salePrice = sale,
                stockQty = v.stockQty,
            )
            when (val r = repo.updateVariant(p.id, v.id, body)) {
                is Result.Success -> {
                    // Replaces the entry with the matching id by the server's version, and other
                    // entries keep their order.
                    _state.update { s -> s.copy(variants = s.variants.map { if (it.id == v.id) r.data else it }) }
                    onDone(true)
                }
                is Result.Error -> { _state.update { it.copy(error = r.message) }; onDone(false) }
            }
        }
    }

    fun deleteVariant(id: Int) {
        // Returns silently when no product is selected, since there is no callback to report it.
        val p = _state.value.product ?: return
        viewModelScope.launch {
            // The variant is removed locally only when the server accepts the delete.
            when (val r = repo.deleteVariant(p.id, id)) {
                is Result.Success -> _state.update { it.copy(variants = it.variants.filterNot { v -> v.id == id }) }
                is Result.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }
}
