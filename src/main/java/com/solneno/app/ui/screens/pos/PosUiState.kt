/*
 * Holds the point-of-sale screen's state as one immutable snapshot: loading and error flags, the
 * product, party and category lists with their filters, the cart and payment entries, printer
 * settings and the cashier PIN lock. Money figures are not stored but derived on each read. The
 * subtotal combines cart lines and instant rows, the total subtracts the discount, and due, change
 * and payableCap all follow from that total and the parsed paid text.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.util.ReceiptData
import com.solneno.app.util.enDigits

/**
 * Defaults describe a screen that is still loading, with an empty cart, cash as the method and one
 * blank instant row.
 */
data class PosUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val done: String? = null,
    val saving: Boolean = false,
    val offline: Boolean = false,

    val products: List<ProductDto> = emptyList(),
    val parties: List<PartyDto> = emptyList(),
    val categories: List<CategoryDto> = emptyList(),
    val uncategorized: Int = 0,
    val favorites: List<Int> = emptyList(),
    val filter: PosFilter = PosFilter.ALL,
    val categoryId: Int? = null,
    val search: String = "",

    val cart: List<PosLine> = emptyList(),
    val partyId: Int? = null,
    val partyName: String = "",
    val partyBalance: Double? = null, // পার্টির আগের ব্যালান্স
    val method: String = "cash",
    val discount: Double = 0.0,
    val paid: String = "",
    val note: String = "",
    val billPhoto: String? = null,

    val instantRows: List<PosInstantRow> =
        listOf(PosInstantRow()),

    val todayCount: Int = 0,
    val todayTotal: Double = 0.0,
    val receipt: ReceiptData? = null,

    val printerAddress: String? = null,
    val printerName: String = "",
    val printerWidth: Int = 384,
    val printers: List<PrinterDto> = emptyList(),
    val pickPrinter: ReceiptData? = null,
    val printing: Boolean = false,
    val autoPrint: Boolean = false,
    val requireCustomer: Boolean = false,
    val printError: String? = null,

    // পিন লক
    val cashierLocked: Boolean = false,
    val cashierError: String? = null,
    val unlocking: Boolean = false,
) {
    val instantTotal: Double get() = instantRows.sumOf { it.lineTotal }
    /**
     * Instant rows count toward the subtotal alongside cart lines, so the discount reduces both.
     */
    val subtotal: Double get() = cart.sumOf { it.total } + instantTotal
    /** মোট টাকা কখনো ঋণাত্মক হবে না */
    val total: Double get() = (subtotal - discount).coerceAtLeast(0.0)
    /**
     * When the paid text is blank or will not parse after enDigits, a walk-in sale counts as fully
     * paid, but a selected party pays nothing. For example, a total of 500 with blank paid text
     * and a partyId set gives a due of 500.
     */
    val paidValue: Double
        get() = paid.enDigits().toDoubleOrNull() ?: if (partyId != null) 0.0 else total

    /**
     * Due and change are both clamped at zero, so at most one of them is positive. For example,
     * paying 300 on a total of 500 gives a due of 200 and a change of 0.
     */
    val due: Double get() = (total - paidValue).coerceAtLeast(0.0)
    /** ফেরৎ */
    val change: Double get() = (paidValue - total).coerceAtLeast(0.0)
    /** আগের বাকি (শুধু ধনাত্মক অংশ) — ক্রেডিট ব্যালান্স কোনোভাবেই বিল/পেমেন্টে যোগ হবে না */
    val prevDue: Double get() = (partyBalance ?: 0.0).coerceAtLeast(0.0)
    /** ক্রেতা আজ যা দিতে পারবে সর্বোচ্চ */
    val payableCap: Double get() = total + prevDue
    /** বাছাই করা গ্রাহকের নাম ও ফোন (নগদ গ্রাহকে null)। */
    val custName: String? get() = partyName.ifBlank { null }
    /**
     * The phone comes from the loaded parties list. It is null when no party is selected or when
     * partyId is not found in that list.
     */
    val custPhone: String? get() = parties.find { it.id == partyId }?.phone
}
