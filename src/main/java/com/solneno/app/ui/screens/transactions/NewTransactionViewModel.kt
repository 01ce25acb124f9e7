/*
 * Builds and submits a transaction from an in-memory cart held in one state flow. On creation it
 * loads products, parties and income and expense categories. The screen then edits cart lines by
 * index, can pull an existing transaction into the cart with load, and calls save. For goods
 * types, save turns the cart into request items; for other types it sends a plain amount. Every
 * change goes through _state.update, so collectors of state see whole snapshots. load matches
 * items against the products already in state, so its result depends on whether the initial fetch
 * has finished.
 */
package com.solneno.app.ui.screens.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.util.today
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NewTransactionViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(NewTrxUiState())
    val state: StateFlow<NewTrxUiState> = _state.asStateFlow()

    init {
        // The four fetches run one after another in a single coroutine; a failed fetch leaves that
        // list at its default and sets no error.
        viewModelScope.launch {
            (repo.products() as? Result.Success)?.let { r -> _state.update { it.copy(products = r.data) } }
            (repo.parties() as? Result.Success)?.let { r -> _state.update { it.copy(parties = r.data) } }
            (repo.categories("income") as? Result.Success)?.let { r -> _state.update { it.copy(incomeCats = r.data) } }
            (repo.categories("expense") as? Result.Success)?.let { r -> _state.update { it.copy(expenseCats = r.data) } }
        }
    }

    fun addToCart(product: ProductDto, isPurchase: Boolean) {
        // The price is only used when a new line is created; for a line already in the cart only
        // qty grows and its stored price is kept.
        val price = if (isPurchase) product.purchasePrice else product.salePrice
        _state.update { s ->
            val existing = s.cart.indexOfFirst { it.product.id == product.id }
            // Example: adding the same product twice gives one line with qty 2.0, not two lines.
            val newCart = if (existing >= 0) {
                s.cart.toMutableList().also { it[existing] = it[existing].copy(qty = it[existing].qty + 1) }
            } else {
                s.cart + CartLine(product, 1.0, price)
            }
            s.copy(cart = newCart)
        }
    }

    fun addCustomLine(name: String, price: Double, qty: Double, isPurchase: Boolean) {
        val clean = name.trim()
        // Id 0 marks the line as outside the catalog, and save then sends a null productId for it.
        // On a sale line the purchase price is 0.0.
        val dummy = ProductDto(id = 0, name = clean, purchasePrice = if (isPurchase) price else 0.0, salePrice = price)
        _state.update { s ->
            s.copy(cart = s.cart + CartLine(dummy, qty.coerceAtLeast(0.0), price))
        }
    }

    /**
     * index must be inside the cart, otherwise the list write throws. A negative qty is clamped to
     * 0.0.
     */
    fun updateQty(index: Int, qty: Double) = _state.update { s ->
        s.copy(cart = s.cart.toMutableList().also { it[index] = it[index].copy(qty = qty.coerceAtLeast(0.0)) })
    }

    /**
     * Unlike qty, the price is stored as given, with no clamping.
     */
    fun updatePrice(index: Int, price: Double) = _state.update { s ->
        s.copy(cart = s.cart.toMutableList().also { it[index] = it[index].copy(price = price) })
    }

    fun removeLine(index: Int) = _state.update { s ->
        s.copy(cart = s.cart.toMutableList().also { it.removeAt(index) })
    }

    fun load(id: Int) {
        // Id 0 stands for a new transaction, so there is nothing to fetch.
        if (id == 0) return
        viewModelScope.launch {
            when (val r = repo.transaction(id)) {
                is Result.Success -> {
                    val trx = r.data
                    // Products are read when the result arrives; if init has not filled them yet,
                    // each item falls back to a product built from its own fields.
                    val products = _state.value.products
                    val cartLines = trx.items.map { item ->
                        val p = (item.productId?.let { pid -> products.find { it.id == pid } })
                            ?: ProductDto(id = item.productId ?: 0, name = item.name, purchasePrice = item.purchasePrice, salePrice = item.price)
                        CartLine(p, item.qty, item.price)
                    }
                    // The fetched cart replaces the current one entirely, and loaded keeps the
                    // transaction itself for the screen.
                    _state.update { it.copy(cart = cartLines, error = null, loaded = trx) }
                }
                is Result.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun save(
        type: String,
        partyId: Int?,
        amount: Double,
        discount: Double,
        paid: Double,
        method: String,
        category: String?,
        note: String?,
        editId: Int = 0,
        date: String = today(),
    ): Job = viewModelScope.launch {
        _state.update { it.copy(saving = true, error = null) }
        // Example: for "expense" the request carries no items and sends amount, while for "sale"
        // it sends the cart lines and a null amount.
        val isGoodsTransaction = type in listOf("sale", "purchase", "sale_return", "purchase_return")
        val req = TransactionRequest(
            type = type,
            partyId = partyId,
            date = date.ifBlank { today() },
            items = if (isGoodsTransaction) _state.value.cart.map { line ->
                TransactionItemDto(
                    productId = line.product.id.takeIf { it > 0 },
                    name = line.product.name,
                    qty = line.qty,
                    price = line.price,
                    purchasePrice = line.product.purchasePrice,
                )
            } else null,
            amount = if (isGoodsTransaction) null else amount,
            discount = discount,
            paid = paid,
            paymentMethod = method,
            category = category,
            note = note,
        )
        // editId 0 creates a new transaction; any other value updates the transaction with that
        // id.
        when (val r = if (editId == 0) {
            repo.createTransaction(req)
        } else {
            repo.updateTransaction(editId, req)
        }) {
            is Result.Success -> _state.update { it.copy(saving = false, saved = true) }
            is Result.Error -> {
                // A request queued for later sync counts as saved.
                if (r.isQueuedOffline) {
                    // The repository message goes into notice so the screen can tell the user the
                    // save is waiting to sync.
                    _state.update { it.copy(saving = false, saved = true, notice = r.message) }
                } else {
                    // On a real failure saved is left as it was and only the error message is
                    // shown.
                    _state.update { it.copy(saving = false, error = r.message) }
                }
            }
        }
    }
}
