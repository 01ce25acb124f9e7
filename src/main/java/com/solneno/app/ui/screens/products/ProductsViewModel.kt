/*
 * Backs the product list screen with one state flow that every method updates by copying. load()
 * queries the repository with the current search text and low-stock toggle, shows cached rows
 * first, then the network result, and cancels any earlier load still running. Changes to the
 * repository's data version trigger a debounced silent reload. Create, update, delete and
 * stock-adjust calls each end in load(). The detail pane fetches variants and serials for one
 * product and drops results that arrive after another product was opened or the pane was closed.
 */
package com.solneno.app.ui.screens.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Match product by name, SKU, or barcode. */
private fun matchesSearch(q: String, p: ProductDto): Boolean {
    // A blank query matches everything; name and SKU ignore case, but the barcode match is
    // case-sensitive.
    if (q.isBlank()) return true
    return p.name.contains(q, ignoreCase = true) ||
        (p.sku ?: "").contains(q, ignoreCase = true) ||
        (p.barcode ?: "").contains(q)
}

@HiltViewModel
class ProductsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(ProductsUiState())
    val state: StateFlow<ProductsUiState> = _state.asStateFlow()
    /**
     * Holds the newest load() job so the next call can cancel it; only the latest search writes
     * the product list.
     */
    private var loadJob: Job? = null

    init {
        load()
        // Reload the product list silently whenever the data version changes.
        viewModelScope.launch {
            // drop(1) skips the first emission, since the init block has already called load().
            // collectLatest restarts the 300 ms wait on each new version, so five changes inside
            // 300 ms give one reload.
            repo.dataVersion.drop(1).collectLatest {
                delay(300)
                load(silent = true)
            }
        }
        // Reference data (categories, units, brands) — loaded once.
        viewModelScope.launch {
            (repo.categories() as? Result.Success)?.data?.let { c -> _state.update { it.copy(categories = c) } }
            (repo.units() as? Result.Success)?.data?.let { u -> _state.update { it.copy(units = u) } }
            (repo.brands() as? Result.Success)?.data?.let { b -> _state.update { it.copy(brands = b) } }
        }
    }

    /**
     * Called per keystroke; each call cancels the previous load through loadJob.
     */
    fun onSearch(q: String) { _state.update { it.copy(search = q) }; load() }
    fun toggleLowStock() { _state.update { it.copy(lowStockOnly = !it.lowStockOnly) }; load() }

    fun load(silent: Boolean = false) = viewModelScope.launch {
        if (!silent) _state.update { it.copy(loading = true) }
        // Sends true only when the toggle is on, otherwise null rather than false.
        val low = if (_state.value.lowStockOnly) true else null
        // The server receives the untrimmed text, or null when blank; the trimmed copy re-filters
        // both cached and network rows locally.
        val query = _state.value.search.trim()
        // ensureActive throws if a newer load cancelled this job while the repository call was
        // suspended, so a stale result never overwrites the list.
        when (val r = repo.products(
            _state.value.search.ifBlank { null },
            low,
            onCached = { cached ->
                // Show stale cache immediately — loading stays true until network lands.
                _state.update { it.copy(error = null, products = cached.filter { p -> matchesSearch(query, p) }) }
            },
        ).also { ensureActive() }) {
            is Result.Success -> _state.update {
                // Replaces any cached rows that onCached already showed.
                it.copy(
                    loading = false, error = null,
                    products = r.data.filter { p -> matchesSearch(query, p) },
                )
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }.also { job -> loadJob?.cancel(); loadJob = job }

    /**
     * An error queued for offline sync counts as done: onDone runs and the list reloads. Any other
     * error only sets error, and onDone is not called.
     */
    fun create(req: ProductRequest, onDone: () -> Unit) = viewModelScope.launch {
        when (val r = repo.createProduct(req)) {
            is Result.Success -> { onDone(); load() }
            is Result.Error -> if (r.isQueuedOffline) { onDone(); load() } else _state.update { it.copy(error = r.message) }
        }
    }
    /**
     * Follows the same outcome rules as create.
     */
    fun update(id: Int, req: ProductRequest, onDone: () -> Unit) = viewModelScope.launch {
        when (val r = repo.updateProduct(id, req)) {
            is Result.Success -> { onDone(); load() }
            is Result.Error -> if (r.isQueuedOffline) { onDone(); load() } else _state.update { it.copy(error = r.message) }
        }
    }

    /** Quickly create a brand; calls back with its new id. */
    fun createBrand(name: String, onDone: (Int?) -> Unit) {
        val clean = name.trim()
        // Rejects blank names without a network call; the callback still fires, with null.
        if (clean.isBlank()) { onDone(null); return }
        viewModelScope.launch {
            when (val r = repo.createBrand(clean)) {
                is Result.Success -> {
                    val brand = r.data
                    // Appends the new brand locally instead of refetching the brand list, so the
                    // picker can select it at once.
                    _state.update { it.copy(brands = it.brands + brand) }
                    onDone(brand.id)
                }
                is Result.Error -> { _state.update { it.copy(error = r.message) }; onDone(null) }
            }
        }
    }

    /** Add a variant, then reload the product's variants. */
    fun addVariant(productId: Int, body: VariantRequest) = viewModelScope.launch {
        // Variant failures go to variantError, kept apart from the list's error. The early return
        // keeps the message, while success clears it after the reload.
        when (val r = repo.addVariant(productId, body)) {
            is Result.Success -> reloadVariants(productId)
            is Result.Error -> { _state.update { it.copy(variantError = r.message) }; return@launch }
        }
        _state.update { it.copy(variantError = null) }
    }

    fun deleteVariant(productId: Int, variantId: Int) = viewModelScope.launch {
        when (val r = repo.deleteVariant(productId, variantId)) {
            is Result.Success -> reloadVariants(productId)
            is Result.Error -> _state.update { it.copy(variantError = r.message) }
        }
    }

    private suspend fun reloadVariants(productId: Int) {
        // A failed fetch shows an empty variant list and raises no error.
        val vd = (repo.productVariants(productId) as? Result.Success)?.data ?: emptyList()
        _state.update { it.copy(variants = vd) }
    }
    /**
     * onDone and the reload run only when the delete succeeds or is queued offline.
     */
    fun delete(id: Int, onDone: () -> Unit) = viewModelScope.launch {
        when (val r = repo.deleteProduct(id)) {
            is Result.Success -> { onDone(); load() }
            is Result.Error -> if (r.isQueuedOffline) { onDone(); load() } else _state.update { it.copy(error = r.message) }
        }
    }
    /**
     * Reloads whatever the outcome, so the list shows the server's stock. Errors queued for
     * offline sync are not shown.
     */
    fun adjust(id: Int, change: Double) = viewModelScope.launch {
        val r = repo.adjustStock(id, change)
        if (r is Result.Error && !r.isQueuedOffline) _state.update { it.copy(error = r.message) }
        load()
    }

    // Re-run the server-backed filter with a scanned barcode string.
    fun onBarcodeScanned(code: String) { _state.update { it.copy(search = code) }; load() }

    // Point-and-scan search: identify the product from a photo, then find it.
    fun suggestPhoto(jpeg: ByteArray) = viewModelScope.launch {
        // Only the first suggestion's name is used; it becomes the search text and goes through
        // the normal load().
        when (val r = repo.suggestProduct(jpeg)) {
            is Result.Success -> {
                val name = r.data.firstOrNull()?.name
                if (!name.isNullOrBlank()) { _state.update { it.copy(error = null, search = name) }; load() }
                else _state.update { it.copy(error = tr("\u09ae\u09bf\u09b2 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u09aa\u09a3\u09cd\u09af\u09c7 \u099b\u09ac\u09bf \u09a5\u09be\u0995\u09b2\u09c7 \u0996\u09cb\u0981\u099c\u09be \u09af\u09be\u09af\u09bc", "No match \u2014 search works if products have photos")) }
            }
            is Result.Error -> _state.update { it.copy(error = r.message) }
        }
    }

    fun openDetail(product: ProductDto) = viewModelScope.launch {
        // Clears the previous product's variants and serials so they never show under the new
        // product while the fetches run.
        _state.update { it.copy(detailProduct = product, detailLoading = true, variants = emptyList(), serials = emptyList()) }
        // Variants and serials are fetched one after the other, and a failure of either becomes an
        // empty list.
        val vr = repo.productVariants(product.id)
        val sr = repo.productSerials(product.id)
        // Keeps the results only if the pane still shows this product; if the user opened another
        // or closed it, they are dropped.
        _state.update { if (it.detailProduct?.id != product.id) it else
            it.copy(
                detailLoading = false,
                variants = (vr as? Result.Success)?.data ?: emptyList(),
                serials = (sr as? Result.Success)?.data ?: emptyList(),
            )
        }
    }

    /**
     * Setting detailProduct to null also makes a pending openDetail drop its results.
     */
    fun closeDetail() { _state.update { it.copy(detailProduct = null, variants = emptyList(), serials = emptyList()) } }
}
