/*
 * A stand-in for the app's REST server, for runs and tests here: the shop's staff (list, add,
 * remove; the plan's staff limit in force) and their attendance (a day's marks, saving them, and
 * the month board computed from the stored marks). Marking attendance needs a plan with it.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AddStaffRequest
import com.solneno.app.data.remote.dto.AttendanceBoardDto
import com.solneno.app.data.remote.dto.AttendanceBoardRow
import com.solneno.app.data.remote.dto.AttendanceDayDto
import com.solneno.app.data.remote.dto.AttendanceDayStaff
import com.solneno.app.data.remote.dto.AttendanceMarkRequest
import com.solneno.app.data.remote.dto.AttendanceStatus
import com.solneno.app.data.remote.dto.AttendanceSummary
import com.solneno.app.data.remote.dto.StaffDto
import java.time.LocalDate
import java.time.YearMonth
import java.util.WeakHashMap

private val ROLES = setOf("staff", "manager", "cashier")
private const val WORKING_DAYS = 26

private val STATUSES = listOf(
    AttendanceStatus("present", "Present"), AttendanceStatus("absent", "Absent"), AttendanceStatus("half", "Half day"),
    AttendanceStatus("leave", "Leave"), AttendanceStatus("holiday", "Holiday"),
)

val BizData.staff get() = table<StaffDto>("staff") { r, id -> r.copy(id = id) }

/** (staff id, yyyy-mm-dd) -> status, per business. */
private val markStore = WeakHashMap<BizData, HashMap<Pair<Int, String>, String>>()
val BizData.marks get() = markStore.getOrPut(this) { HashMap() }

/** client_uuid -> stored id per business and kind, so a resent offline save is not stored twice. */
private val sent = WeakHashMap<BizData, HashMap<String, Int>>()

/** The id stored earlier under [uuid] (with [kind]) if its row still exists, else [add]'s row id. */
fun BizData.once(kind: String, uuid: String?, exists: (Int) -> Boolean, add: () -> Int): Int {
    val seen = sent.getOrPut(this) { HashMap() }
    val key = uuid?.let { "$kind:$it" }
    key?.let { seen[it] }?.takeIf(exists)?.let { return it }
    return add().also { id -> key?.let { seen[it] = id } }
}

/** A yyyy-mm-dd query or body value; 422 when it is not a date. */
fun dateOf(text: String?, field: String): LocalDate? = text?.takeIf { it.isNotBlank() }?.let {
    runCatching { LocalDate.parse(it.take(10)) }.getOrElse { throw StubError(422, "The $field field must be a date (yyyy-mm-dd).") }
}

/** The month board of [period]: each staff member's marks counted, the absence deduction from the salary. */
private fun BizData.board(period: YearMonth): AttendanceBoardDto {
    val now = LocalDate.now()
    // মাসের যে দিনগুলো পেরিয়েছে, শুধু সেগুলোই "অসংকেতিত" গোনা হয়
    val elapsed = when {
        period.isBefore(YearMonth.from(now)) -> period.lengthOfMonth()
        period == YearMonth.from(now) -> now.dayOfMonth
        else -> 0
    }
    val prefix = period.toString()
    val rows = staff.all().map { s ->
        val mine = marks.filterKeys { it.first == s.id && it.second.startsWith(prefix) }.values
        fun n(key: String) = mine.count { it == key }
        val deductDays = n("absent") + n("half") * 0.5
        val perDay = s.monthlySalary / WORKING_DAYS
        AttendanceBoardRow(
            userId = s.id, name = s.name, designation = s.designation, salary = s.monthlySalary,
            summary = AttendanceSummary(prefix, n("present"), n("half"), n("leave"), n("absent"), n("holiday"), mine.size, deductDays),
            deduction = perDay * deductDays, perDay = perDay, unmarked = (elapsed - mine.size).coerceAtLeast(0),
        )
    }
    return AttendanceBoardDto(prefix, WORKING_DAYS, rows, STATUSES)
}

fun Router.staffRoutes() {
    get("staff") { data(biz.staff.all()) }

    post("staff") {
        val r = body<AddStaffRequest>()
        val phone = r.phone.trim()
        val problem = when {
            r.name.isBlank() -> "The name field is required."
            phone.isEmpty() -> "The phone field is required."
            r.password.length < 6 -> "The password must be at least 6 characters."
            r.role !in ROLES -> "The selected role is invalid."
            biz.staff.all().any { it.phone == phone } || store.userByLogin(phone) != null -> "This mobile number is already in use."
            else -> null
        }
        problem?.let { throw StubError(422, it) }
        val b = biz
        val id = b.once("staff", r.clientUuid, { b.staff[it] != null }) {
            b.requireRoom("staff")
            b.staff.add(StaffDto(0, r.name.trim(), phone, r.role, joinedAt = LocalDate.now().toString())).id
        }
        data(b.staff.find(id))
    }

    delete("staff/{id}") {
        biz.staff.remove(intParam("id"))
        done()
    }

    get("attendance/day") {
        val day = (dateOf(query["date"], "date") ?: LocalDate.now()).toString()
        val b = biz
        data(AttendanceDayDto(day, b.staff.all().map { s ->
            val m = b.marks[s.id to day]
            AttendanceDayStaff(s.id, s.name, m ?: "present", marked = m != null)
        }, STATUSES))
    }

    post("attendance") {
        val r = body<AttendanceMarkRequest>()
        val b = biz
        b.requireAbility("attendance")
        val day = dateOf(r.date, "date")?.toString() ?: throw StubError(422, "The date field is required.")
        r.rows.forEach { row ->
            if (b.staff[row.userId] == null) throw StubError(422, "The selected staff ${row.userId} is invalid.")
            if (row.status.isNotEmpty() && STATUSES.none { it.key == row.status }) throw StubError(422, "The selected status is invalid.")
        }
        // খালি অবস্থা মানে চিহ্ন মুছে ফেলা
        val (cleared, marked) = r.rows.partition { it.status.isEmpty() }
        cleared.forEach { b.marks.remove(it.userId to day) }
        marked.forEach { b.marks[it.userId to day] = it.status }
        b.touch()
        data(mapOf("marked" to marked.size, "cleared" to cleared.size))
    }

    get("attendance") {
        val period = query["period"]?.takeIf { it.isNotBlank() }?.let {
            runCatching { YearMonth.parse(it.take(7)) }.getOrElse { throw StubError(422, "The period must be a month (yyyy-mm).") }
        } ?: YearMonth.now()
        data(biz.board(period))
    }
}
