/*
 * A stand-in for the app's REST server, for runs and tests here: staff salaries (pay, list with
 * totals, delete), salary advances (give, take back; the advance a salary deducts counts as
 * adjusted) and the net profit after expenses and salaries, all computed from the stored records.
 * Paying salaries and advances needs a plan with staff payroll.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AdvanceRequest
import com.solneno.app.data.remote.dto.AdvanceRow
import com.solneno.app.data.remote.dto.AdvanceStaff
import com.solneno.app.data.remote.dto.AdvanceSummary
import com.solneno.app.data.remote.dto.AdvancesDto
import com.solneno.app.data.remote.dto.CostRowDto
import com.solneno.app.data.remote.dto.MonthlyProfitDto
import com.solneno.app.data.remote.dto.NetProfitDto
import com.solneno.app.data.remote.dto.SalaryDto
import com.solneno.app.data.remote.dto.SalaryListDto
import com.solneno.app.data.remote.dto.SalaryRequest
import com.solneno.app.data.remote.dto.SalarySummaryDto
import com.solneno.app.data.remote.dto.TransactionDto
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

private val MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)
private val SHORT_MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)

val BizData.salaries get() = table<SalaryDto>("salaries") { r, id -> r.copy(id = id) }
val BizData.advances get() = table<AdvanceRow>("salary_advances") { r, id -> r.copy(id = id) }

private fun SalaryDto.day(): LocalDate = LocalDate.parse(date ?: "$period-01")

/** What a salary costs the shop: the net paid out plus the advance it took back. */
private fun SalaryDto.cost() = net + advance

private fun Call.range(): ClosedRange<LocalDate> =
    (dateOf(query["from"], "from") ?: LocalDate.MIN)..(dateOf(query["to"], "to") ?: LocalDate.MAX)

/** A stored salary from [r]; 422 for bad input. */
private fun BizData.salaryOf(r: SalaryRequest): SalaryDto {
    val period = runCatching { YearMonth.parse(r.period.trim()) }.getOrElse { throw StubError(422, "The period must be a month (yyyy-mm).") }
    val who = r.userId?.let { staff[it] ?: throw StubError(422, "The selected staff is invalid.") }
    val name = who?.name ?: r.staffName.trim()
    if (name.isEmpty()) throw StubError(422, "The staff name field is required.")
    val parts = listOf(r.basic, r.allowance, r.bonus, r.overtime, r.deduction, r.advance, r.paid)
    if (parts.any { it < 0 }) throw StubError(422, "Amounts can't be negative.")
    val net = r.basic + r.allowance + r.bonus + r.overtime - r.deduction - r.advance
    if (net < 0) throw StubError(422, "The deductions exceed the salary.")
    if (r.paid > net + 0.009) throw StubError(422, "The paid amount exceeds the net salary.")
    val due = (net - r.paid).coerceAtLeast(0.0)
    val (status, label) = when {
        due <= 0.009 -> "paid" to "Paid"
        r.paid > 0 -> "partial" to "Partly paid"
        else -> "due" to "Unpaid"
    }
    return SalaryDto(
        id = 0, userId = who?.id, staffName = name, designation = r.designation ?: who?.designation,
        period = period.toString(), periodLabel = period.format(MONTH), date = dateOf(r.date, "date")?.toString() ?: LocalDate.now().toString(),
        basic = r.basic, allowance = r.allowance, bonus = r.bonus, overtime = r.overtime, deduction = r.deduction,
        advance = r.advance, net = net, paid = r.paid, due = due, paymentMethod = r.paymentMethod, status = status,
        statusLabel = label, note = r.note,
    )
}

/** Stored advances plus, as "adjusted" rows, the advance each salary took back. */
private fun BizData.advanceRows(): List<AdvanceRow> = advances.all() + salaries.all().filter { it.advance > 0 }.map {
    AdvanceRow(it.id, it.userId, it.staffName, "adjusted", "Adjusted from salary", it.advance, -it.advance, it.day().toString(), it.periodLabel)
}

/** One staff member's position over [rows]: outstanding = given − adjusted − returned. */
private fun positionOf(rows: List<AdvanceRow>): AdvanceStaff {
    fun sum(type: String) = rows.filter { it.type == type }.sumOf { it.amount }
    val (given, adjusted, returned) = Triple(sum("given"), sum("adjusted"), sum("returned"))
    return AdvanceStaff(rows.first().userId, rows.first().staffName, given, adjusted, returned, given - adjusted - returned)
}

private fun AdvanceRow.staffKey(): Any = userId ?: staffName.lowercase()

private fun BizData.advancesDto(range: ClosedRange<LocalDate>): AdvancesDto {
    val rows = advanceRows().filter { LocalDate.parse(it.date) in range }.sortedWith(compareByDescending<AdvanceRow> { it.date }.thenByDescending { it.id })
    val byStaff = rows.groupBy { it.staffKey() }.values.map(::positionOf)
    return AdvancesDto(rows, AdvanceSummary(rows.size, byStaff.sumOf { it.given }, byStaff.sumOf { it.adjusted },
        byStaff.sumOf { it.returned }, byStaff.sumOf { it.outstanding }, byStaff.size), byStaff)
}

private fun TransactionDto.day(): LocalDate? = runCatching { LocalDate.parse(date.take(10)) }.getOrNull()
private fun TransactionDto.goodsCost() = items.sumOf { it.qty * it.purchasePrice }

/** Net profit over [from]..[to]: sales less returns, cost of goods, expenses and salaries. */
private fun BizData.netProfit(from: LocalDate, to: LocalDate): NetProfitDto {
    val txns = transactions.all().filter { it.status != "cancelled" && it.day()?.let { d -> d in from..to } == true }
    val pay = salaries.all().filter { it.day() in from..to }
    fun of(type: String, ts: List<TransactionDto> = txns) = ts.filter { it.type == type }
    val sales = of("sale").sumOf { it.total }
    val returns = of("sale_return").sumOf { it.total }
    val income = of("income").sumOf { it.total }
    val cogs = of("sale").sumOf { it.goodsCost() } - of("sale_return").sumOf { it.goodsCost() }
    val expenses = of("expense").groupBy { it.category?.takeIf { c -> c.isNotBlank() } ?: "Other" }
        .map { (name, ts) -> CostRowDto(name, ts.size, ts.sumOf { it.total }) }
    val salaryRows = pay.groupBy { it.staffName }.map { (name, ss) -> CostRowDto(name, ss.size, ss.sumOf { it.cost() }) }
    val netSales = sales - returns
    val gross = netSales - cogs
    val totalExpense = expenses.sumOf { it.amount }
    val totalSalary = salaryRows.sumOf { it.amount }
    val net = gross + income - totalExpense - totalSalary
    val months = if (txns.isEmpty() && pay.isEmpty()) emptyList() else {
        val days = txns.mapNotNull { it.day() } + pay.map { it.day() }
        generateSequence(YearMonth.from(days.min())) { it.plusMonths(1) }.takeWhile { !it.isAfter(YearMonth.from(days.max())) }.map { m ->
            val mt = txns.filter { YearMonth.from(it.day()) == m }
            val inc = of("sale", mt).sumOf { it.total } - of("sale_return", mt).sumOf { it.total } + of("income", mt).sumOf { it.total }
            val cost = of("sale", mt).sumOf { it.goodsCost() } - of("sale_return", mt).sumOf { it.goodsCost() } +
                of("expense", mt).sumOf { it.total } + pay.filter { YearMonth.from(it.day()) == m }.sumOf { it.cost() }
            MonthlyProfitDto(m.toString(), m.format(SHORT_MONTH), inc, cost, inc - cost)
        }.toList()
    }
    fun pct(v: Double) = if (netSales > 0) Math.round(v / netSales * 1000) / 10.0 else 0.0
    return NetProfitDto(
        from = from.toString(), to = to.toString(), sales = sales, saleReturns = returns, netSales = netSales, otherIncome = income,
        revenue = netSales + income, cogs = cogs, grossProfit = gross, grossMargin = pct(gross), expenses = expenses,
        totalExpense = totalExpense, salaries = salaryRows, totalSalary = totalSalary, totalOperating = totalExpense + totalSalary,
        totalCost = cogs + totalExpense + totalSalary, netProfit = net, isLoss = net < 0, netMargin = pct(net), monthly = months,
    )
}

fun Router.salaryRoutes() {
    get("salaries/staff") { data(biz.staff.all()) }

    get("salaries") {
        val range = range()
        val status = query["status"]?.takeIf { it.isNotBlank() }
        val rows = biz.salaries.all().filter { it.day() in range && (status == null || it.status == status) }.sortedByDescending { it.day() }
        data(SalaryListDto(SalarySummaryDto(rows.size, rows.map { it.userId ?: it.staffName }.distinct().size,
            rows.sumOf { it.net }, rows.sumOf { it.paid }, rows.sumOf { it.due }), rows))
    }

    post("salaries") {
        val r = body<SalaryRequest>()
        val b = biz
        b.requireAbility("staff_payroll")
        val id = b.once("salary", r.clientUuid, { b.salaries[it] != null }) { b.salaries.add(b.salaryOf(r)).id }
        data(b.salaries.find(id))
    }

    delete("salaries/{id}") {
        biz.requireAbility("staff_payroll")
        biz.salaries.remove(intParam("id"))
        done()
    }

    get("salary-advances") { data(biz.advancesDto(range())) }

    post("salary-advances") {
        val r = body<AdvanceRequest>()
        val b = biz
        b.requireAbility("staff_payroll")
        val who = r.userId?.let { b.staff[it] ?: throw StubError(422, "The selected staff is invalid.") }
        val name = who?.name ?: r.staffName?.trim().orEmpty()
        val day = dateOf(r.date, "date") ?: throw StubError(422, "The date field is required.")
        val problem = when {
            name.isEmpty() -> "The staff name field is required."
            r.amount <= 0 -> "The amount must be more than zero."
            r.type !in setOf("given", "returned") -> "The selected type is invalid."
            else -> null
        }
        problem?.let { throw StubError(422, it) }
        val id = b.once("advance", r.clientUuid, { b.advances[it] != null }) {
            if (r.type == "returned") {
                // যত বকেয়া, তার বেশি ফেরত নেওয়া যায় না
                val key: Any = who?.id ?: name.lowercase()
                val owed = b.advanceRows().filter { it.staffKey() == key }.takeIf { it.isNotEmpty() }?.let(::positionOf)?.outstanding ?: 0.0
                if (r.amount > owed + 0.009) throw StubError(422, "$name owes only $owed in advances.")
            }
            val signed = if (r.type == "given") r.amount else -r.amount
            b.advances.add(AdvanceRow(0, who?.id, name, r.type, if (r.type == "given") "Advance given" else "Returned",
                r.amount, signed, day.toString(), r.note)).id
        }
        data(b.advances.find(id))
    }

    get("reports/net-profit") {
        val now = LocalDate.now()
        val from = dateOf(query["from"], "from") ?: now.withDayOfYear(1)
        val to = dateOf(query["to"], "to") ?: now
        if (from.isAfter(to)) throw StubError(422, "The from date must be before the to date.")
        data(biz.netProfit(from, to))
    }
}
