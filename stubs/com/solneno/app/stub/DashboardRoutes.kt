/*
 * A stand-in for the app's REST server, for runs and tests here: the home and dashboard figures
 * (reports/dashboard, reports/receivables, the widget dashboard with its saved layout and presets)
 * computed from the stored transactions, parties and products; and the web-login QR claim.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AvailableWidgetsDto
import com.solneno.app.data.remote.dto.ChartPoint
import com.solneno.app.data.remote.dto.DashboardConfigDto
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.DashboardPayload
import com.solneno.app.data.remote.dto.DashboardPresetDto
import com.solneno.app.data.remote.dto.DashboardRangeDto
import com.solneno.app.data.remote.dto.DashboardWidgetDto
import com.solneno.app.data.remote.dto.ExpenseSlice
import com.solneno.app.data.remote.dto.PartyBalance
import com.solneno.app.data.remote.dto.PaymentSlice
import com.solneno.app.data.remote.dto.QrClaimDto
import com.solneno.app.data.remote.dto.QrClaimRequest
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.SaveLayoutRequest
import com.solneno.app.data.remote.dto.TopProduct
import com.solneno.app.data.remote.dto.TransactionDto
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.UUID
import java.util.WeakHashMap
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun w(key: String, label: String, group: String, size: String = "medium", icon: String? = null) =
    DashboardWidgetDto(key, label, size, icon = icon, group = group, sizes = listOf("small", "medium", "large", "full"))

/** The widget catalogue, in its default order. */
private val WIDGETS = listOf(
    w("sales_total", "Sales", "sales", icon = "💰"),
    w("today", "Today", "sales", icon = "📅"),
    w("sales_chart", "Sales chart", "sales", "full", "📈"),
    w("profit", "Profit", "finance", icon = "📊"),
    w("cash_balance", "Cash balance", "finance", icon = "💵"),
    w("receivables", "Receivables", "parties", icon = "🧾"),
    w("debtors", "Top debtors", "parties", "large", "👥"),
    w("top_products", "Top products", "stock", "large", "🏆"),
    w("low_stock", "Low stock", "stock", icon = "⚠️"),
    w("recent", "Recent transactions", "sales", "full", "🕒"),
    w("expenses", "Expense mix", "finance", icon = "🧮"),
    w("payment_methods", "Payment methods", "finance", icon = "💳"),
)

private val GROUPS = mapOf("sales" to "Sales", "finance" to "Finance", "parties" to "Parties", "stock" to "Stock")

/** Preset -> its visible widgets, in order. */
private val PRESET_WIDGETS = mapOf(
    "general" to listOf("sales_total", "today", "sales_chart", "profit", "cash_balance", "receivables", "recent"),
    "cashier" to listOf("today", "recent", "payment_methods"),
    "owner" to listOf("profit", "cash_balance", "sales_chart", "receivables", "debtors", "expenses"),
    "stock" to listOf("low_stock", "top_products", "sales_total"),
)

private val PRESETS = listOf(
    DashboardPresetDto("general", "General", "Sales, profit, cash and dues", 7, "general", "📊"),
    DashboardPresetDto("cashier", "Cashier", "Today's counter", 3, "role", "🧾"),
    DashboardPresetDto("owner", "Owner", "Profit, cash and dues", 6, "role", "👔"),
    DashboardPresetDto("stock", "Stock keeper", "Stock watch", 3, "role", "📦"),
)

/** Each business's saved layout and preset (kept with its records, gone on a new start). */
private val layouts = WeakHashMap<BizData, List<DashboardWidgetDto>>()
private val presets = WeakHashMap<BizData, String>()

private fun presetLayout(preset: String): List<DashboardWidgetDto> {
    val keys = PRESET_WIDGETS.getValue(preset)
    return (keys.mapNotNull { k -> WIDGETS.find { it.key == k } } + WIDGETS.filter { it.key !in keys }.map { it.copy(isVisible = false) })
        .mapIndexed { i, it -> it.copy(position = i) }
}

private fun BizData.layout(): List<DashboardWidgetDto> = layouts[this] ?: presetLayout("general")

/** Web-login QR tokens (shown by the web page) -> the user id that claimed it, 0 while waiting. */
private val qrTokens = WeakHashMap<StubStore, MutableMap<String, Int>>()

private fun StubStore.qr() = qrTokens.getOrPut(this) { HashMap() }

private fun TransactionDto.day(): LocalDate? = runCatching { LocalDate.parse(date.take(10)) }.getOrNull()

private fun Call.dateQuery(name: String): LocalDate? = query[name]?.takeIf { it.isNotBlank() }?.let {
    runCatching { LocalDate.parse(it.take(10)) }.getOrElse { throw StubError(422, "The $name field must be a date (yyyy-mm-dd).") }
}

/** Cost of the goods in a sale (purchase price of each line). */
private fun TransactionDto.cost(): Double = items.sumOf { it.qty * it.purchasePrice }

/** What the transaction adds to (or takes from) the cash in hand. */
private fun TransactionDto.cashEffect(): Double = when (type) {
    "sale", "purchase_return" -> paid
    "purchase", "sale_return" -> -paid
    "income", "payment_in" -> total
    "expense", "payment_out" -> -total
    else -> 0.0
}

private fun sign(t: TransactionDto, plus: String, minus: String) = when (t.type) { plus -> t.total; minus -> -t.total; else -> 0.0 }

/** Parties' balances: positive is owed to the shop, negative is owed by it. */
fun BizData.receivablesDto(): ReceivablesDto {
    val all = parties.all()
    return ReceivablesDto(
        receivable = all.filter { it.balance > 0 }.sumOf { it.balance },
        payable = all.filter { it.balance < 0 }.sumOf { -it.balance },
        parties = all.filter { it.balance != 0.0 }.sortedByDescending { it.balance }
            .map { PartyBalance(it.id, it.name, it.phone, it.balance) },
    )
}

/** The figures over [from]..[to] (inclusive), today's figures and the balances now. */
fun BizData.dashboardDto(from: LocalDate, to: LocalDate): DashboardDto {
    val live = transactions.all().filter { it.status != "cancelled" && it.day() != null }
    val inRange = live.filter { it.day()!! in from..to }
    val today = live.filter { it.day() == LocalDate.now() }
    val sales = inRange.filter { it.type == "sale" }
    val gross = inRange.sumOf { t -> sign(t, "sale", "sale_return") - when (t.type) { "sale" -> t.cost(); "sale_return" -> -t.cost(); else -> 0.0 } }
    val expenses = inRange.filter { it.type == "expense" }.sumOf { it.total }
    val recv = receivablesDto()
    val days = generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.toList()
    val byDay = inRange.groupBy { it.day()!! }
    val prods = products.all()
    return DashboardDto(
        totalSales = inRange.sumOf { sign(it, "sale", "sale_return") },
        totalPurchases = inRange.sumOf { sign(it, "purchase", "purchase_return") },
        totalExpenses = expenses,
        grossProfit = gross,
        netProfit = gross - expenses,
        todaySales = today.sumOf { sign(it, "sale", "sale_return") },
        todayCash = today.filter { it.type == "sale" }.sumOf { it.paid },
        todayDue = today.filter { it.type == "sale" }.sumOf { it.due },
        todayProfit = today.sumOf { when (it.type) { "sale" -> it.total - it.cost(); "sale_return" -> it.cost() - it.total; else -> 0.0 } },
        cashBalance = live.sumOf { it.cashEffect() },
        receivable = recv.receivable,
        payable = recv.payable,
        stockValue = prods.filter { it.trackStock }.sumOf { it.stockQty * it.purchasePrice },
        lowStockCount = prods.count { it.isLowStock },
        partyCount = parties.size,
        productCount = prods.size,
        salesChart = days.map { d ->
            val ts = byDay[d].orEmpty()
            ChartPoint(d.toString(), ts.sumOf { sign(it, "sale", "sale_return") },
                ts.sumOf { sign(it, "purchase", "purchase_return") }, ts.filter { it.type == "expense" }.sumOf { it.total })
        },
        topProducts = sales.flatMap { it.items }.groupBy { it.name }
            .map { (name, lines) -> TopProduct(name, lines.sumOf { it.qty }, lines.sumOf { if (it.total != 0.0) it.total else it.qty * it.price }) }
            .sortedByDescending { it.amount }.take(5),
    )
}

/** A dashboard range key -> its first and last day. */
private fun rangeOf(key: String): Pair<LocalDate, LocalDate> {
    val now = LocalDate.now()
    return when (key) {
        "today" -> now to now
        "this_week" -> now.with(DayOfWeek.MONDAY) to now
        "this_month" -> now.withDayOfMonth(1) to now
        "last_month" -> now.minusMonths(1).withDayOfMonth(1).let { it to it.plusMonths(1).minusDays(1) }
        "this_year" -> now.withDayOfYear(1) to now
        else -> throw StubError(422, "Unknown range: $key")
    }
}

fun Router.dashboardRoutes() {
    get("reports/dashboard") {
        val now = LocalDate.now()
        val from = dateQuery("from") ?: now.withDayOfMonth(1)
        val to = dateQuery("to") ?: now
        if (from.isAfter(to)) throw StubError(422, "The from date must not be after the to date.")
        data(biz.dashboardDto(from, to))
    }

    get("reports/receivables") { data(biz.receivablesDto()) }

    get("dashboard") {
        val key = query["range"]?.takeIf { it.isNotBlank() } ?: "this_month"
        val (from, to) = rangeOf(key)
        val b = biz
        val inRange = b.transactions.all().filter { t -> t.day()?.let { it in from..to } == true && t.status != "cancelled" }
        data(DashboardConfigDto(
            preset = presets[b] ?: "general",
            range = DashboardRangeDto(key, from.toString(), to.toString()),
            widgets = b.layout().filter { it.isVisible },
            data = DashboardPayload(
                stats = b.dashboardDto(from, to),
                recent = inRange.sortedByDescending { it.date }.take(10),
                debtors = b.receivablesDto().parties.filter { it.balance > 0 }.take(5),
                lowStock = b.products.all().filter { it.isLowStock },
                expenses = inRange.filter { it.type == "expense" }.groupBy { it.category ?: "Other" }
                    .map { (n, ts) -> ExpenseSlice(n, ts.sumOf { it.total }) },
                paymentMethods = inRange.filter { it.type == "sale" }.groupBy { it.paymentMethod }
                    .map { (m, ts) -> PaymentSlice(m, ts.sumOf { it.paid }, ts.size) },
            ),
        ))
    }

    get("dashboard/widgets") {
        data(AvailableWidgetsDto(biz.layout(), GROUPS, PRESETS, presets[biz] ?: "general"))
    }

    // The order of the list is the new order; widgets left out keep their place after them, hidden.
    post("dashboard/layout") {
        val items = body<SaveLayoutRequest>().widgets
        if (items.isEmpty()) throw StubError(422, "The widgets field is required.")
        items.firstOrNull { i -> WIDGETS.none { it.key == i.key } }?.let { throw StubError(422, "Unknown widget: ${it.key}") }
        items.firstOrNull { i -> i.size !in WIDGETS.first().sizes }?.let { throw StubError(422, "Unknown size: ${it.size}") }
        val given = items.distinctBy { it.key }.map { i -> WIDGETS.first { it.key == i.key }.copy(size = i.size, isVisible = i.isVisible) }
        val rest = biz.layout().filter { l -> given.none { it.key == l.key } }.map { it.copy(isVisible = false) }
        layouts[biz] = (given + rest).mapIndexed { i, it -> it.copy(position = i) }
        presets[biz] = "custom"
        biz.touch()
        done()
    }

    post("dashboard/preset") {
        val preset = bodyJson()["preset"]?.jsonPrimitive?.contentOrNull.orEmpty()
        if (preset !in PRESET_WIDGETS) throw StubError(422, "Unknown preset: $preset")
        layouts[biz] = presetLayout(preset)
        presets[biz] = preset
        biz.touch()
        done()
    }

    // The web page asks for a token to show as a QR, then polls it until the app claims it.
    post("qr-login", auth = false) {
        val token = UUID.randomUUID().toString()
        store.qr()[token] = 0
        buildJsonObject { put("token", token) }
    }

    get("qr-login/{token}", auth = false) {
        val by = store.qr()[param("token")] ?: throw StubError(404, "QR code not found.")
        buildJsonObject { put("claimed", by != 0); if (by != 0) put("user", JsonPrimitive(store.users[by]?.phone)) }
    }

    post("qr-login/claim") {
        val token = body<QrClaimRequest>().token.trim()
        if (token.isEmpty()) throw StubError(422, "The token field is required.")
        val qr = store.qr()
        val by = qr[token] ?: throw StubError(404, "This QR code is not valid.")
        if (by != 0) throw StubError(409, "This QR code has already been used.")
        qr[token] = user.id
        data(QrClaimDto(ok = true))
    }
}
