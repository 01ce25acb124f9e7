/*
 * A stand-in for the app's REST server, for runs and tests here: the money statements computed
 * from the stored records: a double-entry journal of the transactions (plus the parties' opening
 * balances and the products' opening stock) gives the cash flow, the day close figures, the
 * income statement, the balance sheet and the trial balance. Also day closes and recurring
 * expense templates (run: each due one becomes an expense transaction).
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AccLineDto
import com.solneno.app.data.remote.dto.BalanceSheetDto
import com.solneno.app.data.remote.dto.CashFlowDto
import com.solneno.app.data.remote.dto.CashFlowLine
import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.data.remote.dto.DayCloseRequest
import com.solneno.app.data.remote.dto.IncomeStatementDto
import com.solneno.app.data.remote.dto.RecurringDto
import com.solneno.app.data.remote.dto.RecurringRequest
import com.solneno.app.data.remote.dto.RecurringRunDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TrialBalanceDto
import java.time.LocalDate
import java.util.WeakHashMap
import kotlin.math.abs
import kotlin.math.round

/** An account of the journal; [code] 1xxx assets, 2xxx liabilities, 3xxx equity, 4xxx income, 5-6xxx costs. */
data class Account(val code: Int, val name: String)

private val CASH = Account(1000, "Cash")
private val STOCK = Account(1200, "Inventory")
private val FIXED = Account(1500, "Fixed assets")
private val LOANS = Account(2500, "Loans")
private val OPENING = Account(3000, "Opening capital")
private val OWNER = Account(3100, "Owner's capital")
private val SALES = Account(4000, "Sales")
private val RETURNS = Account(4100, "Sales returns")
private val OTHER_INCOME = Account(4200, "Other income")
private val COGS = Account(5000, "Cost of goods sold")

/** A party's own account (receivable when its balance is above zero, payable below). */
private fun partyAccount(name: String) = Account(1100, name)

/**
 * One posting: debit is positive, credit negative. [head] is the line a cash posting is shown
 * under in the cash flow (the other side of the entry).
 */
class Posting(val date: String, val account: Account, val amount: Double, val party: Int? = null, val head: Account? = null)

/** Expense categories that buy assets or move loans/owner's money are not costs. */
private fun expenseAccount(category: String?): Account {
    val c = category?.trim().orEmpty()
    val l = c.lowercase()
    return when {
        listOf("asset", "equipment", "furniture", "সম্পদ").any { it in l } -> FIXED
        listOf("loan", "ঋণ").any { it in l } -> LOANS
        listOf("capital", "drawing", "মূলধন").any { it in l } -> OWNER
        else -> Account(6000, c.ifEmpty { "Expenses" })
    }
}

private fun incomeAccount(category: String?): Account {
    val l = category?.lowercase().orEmpty()
    return when {
        listOf("loan", "ঋণ").any { it in l } -> LOANS
        listOf("capital", "মূলধন").any { it in l } -> OWNER
        else -> OTHER_INCOME
    }
}

/** Cost of a line: the purchase price it carries, else the product's. */
private fun BizData.cost(t: TransactionDto): Double = t.items.sumOf { i ->
    i.qty * (i.purchasePrice.takeIf { it > 0 } ?: i.productId?.let { products[it]?.purchasePrice } ?: 0.0)
}

/** The entry of one transaction; every entry sums to zero. */
private fun BizData.entry(t: TransactionDto): List<Posting> {
    val d = t.date.take(10)
    val p = t.party?.let { partyAccount(parties[it.id]?.name ?: it.name) }
    val pid = t.party?.id
    // নগদ অংশ আর বাকি অংশ: বাকি থাকলে পার্টির খাতায়
    fun cashAndDue(sign: Double, head: Account): List<Posting> = listOfNotNull(
        Posting(d, CASH, sign * t.paid, head = head).takeIf { t.paid != 0.0 },
        p?.let { Posting(d, it, sign * t.due, pid) }.takeIf { t.due != 0.0 },
    )
    return when (t.type) {
        "sale" -> cashAndDue(1.0, SALES) + Posting(d, SALES, -t.total) +
            Posting(d, COGS, cost(t)) + Posting(d, STOCK, -cost(t))
        "sale_return" -> cashAndDue(-1.0, RETURNS) + Posting(d, RETURNS, t.total) +
            Posting(d, STOCK, cost(t)) + Posting(d, COGS, -cost(t))
        "purchase" -> cashAndDue(-1.0, Account(1200, "Purchases")) + Posting(d, STOCK, t.total)
        "purchase_return" -> cashAndDue(1.0, Account(1200, "Purchase returns")) + Posting(d, STOCK, -t.total)
        "expense" -> expenseAccount(t.category).let { cashAndDue(-1.0, it) + Posting(d, it, t.total) }
        "income" -> incomeAccount(t.category).let { cashAndDue(1.0, it) + Posting(d, it, -t.total) }
        "payment_in" -> listOfNotNull(Posting(d, CASH, t.total, head = Account(1100, "Collections from parties")),
            p?.let { Posting(d, it, -t.total, pid) })
        "payment_out" -> listOfNotNull(Posting(d, CASH, -t.total, head = Account(1100, "Payments to parties")),
            p?.let { Posting(d, it, t.total, pid) })
        else -> emptyList()
    }
}

/**
 * The whole journal: opening balances first (dated "", before any day), then every stored
 * transaction. Opening stock is today's stock less what the transactions moved.
 */
fun BizData.journal(): List<Posting> {
    val opening = parties.all().filter { it.openingBalance != 0.0 }.flatMap {
        listOf(Posting("", partyAccount(it.name), it.openingBalance, it.id), Posting("", OPENING, -it.openingBalance))
    }
    val moved = HashMap<Int, Double>()
    transactions.all().forEach { t ->
        val s = when (t.type) { "purchase", "sale_return" -> 1.0; "sale", "purchase_return" -> -1.0; else -> 0.0 }
        t.items.forEach { i -> i.productId?.let { moved[it] = (moved[it] ?: 0.0) + s * i.qty } }
    }
    val stock = products.all().map { (it.stockQty - (if (it.trackStock) moved[it.id] ?: 0.0 else 0.0)) * it.purchasePrice }
        .sum().takeIf { it != 0.0 }?.let { listOf(Posting("", STOCK, it), Posting("", OPENING, -it)) }.orEmpty()
    return opening + stock + transactions.all().flatMap { entry(it) }
}

private fun r2(v: Double) = round(v * 100) / 100

/** Balance per account over the postings (debit positive). */
private fun List<Posting>.balances(): Map<Account, Double> =
    groupBy { it.account }.mapValues { (_, ps) -> r2(ps.sumOf { it.amount }) }.filterValues { it != 0.0 }

private fun Call.day(name: String): LocalDate? = query[name]?.takeIf { it.isNotBlank() }?.let {
    runCatching { LocalDate.parse(it.take(10)) }.getOrElse { throw StubError(422, "The $name field must be a date (yyyy-mm-dd).") }
}

// ---------- Cash flow ----------

private val INVESTING = setOf(FIXED.code)
private val FINANCING = setOf(LOANS.code, OWNER.code)

fun BizData.cashFlow(from: LocalDate, to: LocalDate): CashFlowDto {
    val cash = journal().filter { it.account == CASH }
    val opening = r2(cash.filter { it.date < from.toString() }.sumOf { it.amount })
    val inRange = cash.filter { it.date >= from.toString() && it.date <= to.toString() }
    val lines = inRange.groupBy { it.head ?: CASH }.map { (h, ps) -> CashFlowLine(h.code, h.name, r2(ps.sumOf { it.amount })) }
        .filter { it.amount != 0.0 }
    val op = lines.filter { it.code !in INVESTING + FINANCING }
    val inv = lines.filter { it.code in INVESTING }
    val fin = lines.filter { it.code in FINANCING }
    val net = r2(lines.sumOf { it.amount })
    return CashFlowDto(from.toString(), to.toString(), opening, op, inv, fin, r2(op.sumOf { it.amount }),
        r2(inv.sumOf { it.amount }), r2(fin.sumOf { it.amount }), net, r2(opening + net))
}

// ---------- Statements ----------

fun BizData.incomeStatement(from: String, to: String): IncomeStatementDto {
    val b = journal().filter { it.date >= from && it.date <= to }.balances()
    // আয় ক্রেডিট, তাই চিহ্ন উল্টে
    val income = b.filterKeys { it.code in 4000..4999 }.map { (a, v) -> AccLineDto(a.name, -v, a.code.toString()) }
    val totalIncome = r2(income.sumOf { it.amount })
    val cogs = b[COGS] ?: 0.0
    val operating = b.filterKeys { it.code in 6000..6999 }.map { (a, v) -> AccLineDto(a.name, v, a.code.toString()) }
        .sortedByDescending { it.amount }
    val totalOp = r2(operating.sumOf { it.amount })
    val gross = r2(totalIncome - cogs)
    val net = r2(gross - totalOp)
    val margin = if (totalIncome > 0) round(net / totalIncome * 1000) / 10 else 0.0
    return IncomeStatementDto(from, to, income, totalIncome, cogs, gross, operating, totalOp, net, margin)
}

fun BizData.balanceSheet(asOf: String): BalanceSheetDto {
    val ps = journal().filter { it.date <= asOf }
    val b = ps.filter { it.party == null }.balances()
    val partyBal = ps.filter { it.party != null }.groupBy { it.party }.mapValues { (_, l) -> r2(l.sumOf { it.amount }) }
    val receivable = r2(partyBal.values.filter { it > 0 }.sum())
    val payable = r2(-partyBal.values.filter { it < 0 }.sum())
    val assets = b.filterKeys { it.code in 1000..1999 }.map { (a, v) -> AccLineDto(a.name, v, a.code.toString()) } +
        listOfNotNull(AccLineDto("Receivables", receivable, "1100").takeIf { receivable != 0.0 })
    val liabilities = listOfNotNull(AccLineDto("Payables", payable, "2100").takeIf { payable != 0.0 }) +
        b.filterKeys { it.code in 2000..2999 }.map { (a, v) -> AccLineDto(a.name, -v, a.code.toString()) }
    val net = r2(-b.filterKeys { it.code >= 4000 }.values.sum())
    val equity = b.filterKeys { it.code in 3000..3999 }.map { (a, v) -> AccLineDto(a.name, -v, a.code.toString()) } +
        AccLineDto("Net profit", net, "3900")
    val ta = r2(assets.sumOf { it.amount })
    val tl = r2(liabilities.sumOf { it.amount })
    val te = r2(equity.sumOf { it.amount })
    return BalanceSheetDto(asOf, assets.sortedBy { it.code }, liabilities, equity, net, ta, tl, te, abs(ta - tl - te) < 0.005)
}

fun BizData.trialBalance(from: String, to: String): TrialBalanceDto {
    val rows = journal().filter { it.date >= from && it.date <= to }
        .groupBy { it.party?.let { p -> "p$p" } ?: it.account.toString() }.values
        .map { ps -> AccLineDto(ps.first().account.name, r2(ps.sumOf { it.amount }), ps.first().account.code.toString()) }
        .filter { it.amount != 0.0 }.sortedBy { it.code }
    val debit = r2(rows.filter { it.amount > 0 }.sumOf { it.amount })
    val credit = r2(-rows.filter { it.amount < 0 }.sumOf { it.amount })
    return TrialBalanceDto(rows, debit, credit, abs(debit - credit) < 0.005)
}

// ---------- Day close ----------

/** A saved close: the counted cash, what the records said and the difference. */
class DayClose(val counted: Double, val expected: Double, val note: String?) {
    val difference get() = r2(counted - expected)
}

private val closes = WeakHashMap<BizData, HashMap<String, DayClose>>()

val BizData.dayCloses: HashMap<String, DayClose> get() = closes.getOrPut(this) { HashMap() }

/** The day's cash in and out from the journal; expected is what should be in the drawer. */
fun BizData.dayCloseDto(date: String): DayCloseDto {
    val cash = journal().filter { it.account == CASH && it.date == date }
    val cashIn = r2(cash.filter { it.amount > 0 }.sumOf { it.amount })
    val cashOut = r2(-cash.filter { it.amount < 0 }.sumOf { it.amount })
    val c = dayCloses[date]
    return DayCloseDto(date, cashIn, cashOut, r2(cashIn - cashOut), c?.counted, c != null)
}

// ---------- Recurring ----------

private val BizData.recurring get() = table<RecurringDto>("recurring") { r, id -> r.copy(id = id) }

/** The first [day] of a month on or after [from]. */
private fun nextOn(day: Int, from: LocalDate): LocalDate =
    from.withDayOfMonth(day).let { if (it.isBefore(from)) it.plusMonths(1) else it }

fun Router.accountsRoutes() {
    get("reports/cash-flow") {
        val today = LocalDate.now()
        val from = day("from") ?: today.withDayOfMonth(1)
        val to = day("to") ?: today
        if (to.isBefore(from)) throw StubError(422, "The to date must be on or after the from date.")
        data(biz.cashFlow(from, to))
    }

    get("accounting/income-statement") {
        biz.requireAbility("accounting")
        data(biz.incomeStatement(day("from")?.toString() ?: "", (day("to") ?: LocalDate.now()).toString()))
    }
    get("accounting/balance-sheet") {
        biz.requireAbility("accounting")
        data(biz.balanceSheet((day("as_of") ?: LocalDate.now()).toString()))
    }
    get("accounting/trial-balance") {
        biz.requireAbility("accounting")
        data(biz.trialBalance(day("from")?.toString() ?: "", (day("to") ?: LocalDate.now()).toString()))
    }

    get("day-close") {
        biz.requireAbility("day_close")
        data(biz.dayCloseDto((day("date") ?: LocalDate.now()).toString()))
    }
    post("day-close") {
        val b = biz
        b.requireAbility("day_close")
        val r = body<DayCloseRequest>()
        val date = r.date?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() ?: throw StubError(422, "The date field must be a date.") }
            ?: LocalDate.now()
        if (r.countedCash < 0) throw StubError(422, "The counted cash must be 0 or more.")
        if (date.isAfter(LocalDate.now())) throw StubError(422, "A day in the future can't be closed.")
        val key = date.toString()
        if (key in b.dayCloses) throw StubError(422, "This day is already closed.")
        b.dayCloses[key] = DayClose(r.countedCash, b.dayCloseDto(key).expectedCash, r.note)
        b.touch()
        data(b.dayCloseDto(key))
    }

    get("recurring") {
        biz.requireAbility("recurring")
        data(biz.recurring.all())
    }
    post("recurring") {
        val b = biz
        b.requireAbility("recurring")
        val r = body<RecurringRequest>()
        if (r.title.isBlank()) throw StubError(422, "The title field is required.")
        if (r.amount <= 0) throw StubError(422, "The amount must be above zero.")
        if (r.dayOfMonth !in 1..28) throw StubError(422, "The day of month must be 1 to 28.")
        r.clientUuid?.let { u -> b.recurringUuids[u] }?.let { b.recurring[it] }?.let { return@post data(it) }
        val row = b.recurring.add(RecurringDto(0, r.title.trim(), r.amount, r.category, r.dayOfMonth,
            nextOn(r.dayOfMonth, LocalDate.now()).toString()))
        r.clientUuid?.let { b.recurringUuids[it] = row.id }
        data(row)
    }
    // প্রতিটি বকেয়া টেমপ্লেট থেকে খরচ; পরের তারিখ এক মাস এগোয়
    post("recurring/run") {
        val b = biz
        b.requireAbility("recurring")
        val today = LocalDate.now()
        var created = 0
        b.recurring.all().filter { it.isActive }.forEach { r ->
            var next = LocalDate.parse(r.nextDate ?: today.toString())
            while (!next.isAfter(today)) {
                b.requireRoom("monthly_transactions")
                b.transactions.add(TransactionDto(0, "expense", date = next.toString(), subtotal = r.amount, total = r.amount,
                    paid = r.amount, category = r.category ?: r.title, note = r.title))
                created++
                next = next.plusMonths(1)
            }
            if (next.toString() != r.nextDate) b.recurring.update(r.id, r.copy(nextDate = next.toString()))
        }
        data(RecurringRunDto(created))
    }
}

private val uuids = WeakHashMap<BizData, HashMap<String, Int>>()

private val BizData.recurringUuids get() = uuids.getOrPut(this) { HashMap() }
