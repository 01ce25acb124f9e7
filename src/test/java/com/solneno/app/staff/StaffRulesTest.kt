/*
 * Exercises the stub's staff routes over HTTP, with a freshly registered shop in each test; biz
 * keeps a handle on that business so tests can seed rows and count them straight in the store. The
 * free-plan test checks the gates before any payment is made, and the other tests first grant the
 * paid plan to the owner's phone. Attendance, salaries and advances are posted as JSON, and their
 * summaries are read back and compared with numbers worked out by hand.
 */
package com.solneno.app.staff

import com.solneno.app.StubClient
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.salaries
import com.solneno.app.stub.staff
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The stub's staff rules: the plan gate, attendance counts, salary sums, advance balances and net profit. */
class StaffRulesTest {
    /**
     * Set in up() after registration, because the business exists only from then.
     */
    private lateinit var biz: BizData
    /**
     * ISO date string; take(7) of it gives the year-month period the month routes use.
     */
    private val today = LocalDate.now().toString()

    private lateinit var stub: StubClient
    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)

    /**
     * data and num throw if the key is missing, so a reply without it fails loudly.
     */
    private fun JsonObject.data() = this["data"]!!.jsonObject
    private fun JsonObject.num(key: String) = this[key]!!.jsonPrimitive.double
    /**
     * Every staff member gets the same password; a repeated phone is what the duplicate check
     * below sends.
     */
    private fun addStaff(name: String, phone: String) = send("POST", "staff", """{"name":"$name","phone":"$phone","password":"secret9"}""")

    @Before fun up() {
        stub = StubClient().apply { register() }
        biz = StubServer.store.businesses.values.first()
    }

    @After fun down() = StubServer.stop()

    @Test fun theFreePlanHoldsOneStaffAndNoPayrollOrAttendance() {
        val karim = addStaff("Karim", "01811111111").second.data()["id"]!!.jsonPrimitive.int
        // A second staff member on the free plan is refused by the plan gate with 403.
        assertEquals(403, addStaff("Jamal", "01822222222").first)
        // A repeated phone gets 422, not 403, even though the plan is already full, so the
        // duplicate check comes before the plan check.
        assertEquals(422, addStaff("Karim again", "01811111111").first)
        // On the free plan, attendance, salaries and advances are all refused with 403.
        assertEquals(403, send("POST", "attendance", """{"date":"$today","rows":[{"user_id":$karim,"status":"present"}]}""").first)
        assertEquals(403, send("POST", "salaries", """{"staff_name":"Karim","period":"2026-01","basic":100}""").first)
        assertEquals(403, send("POST", "salary-advances", """{"user_id":$karim,"amount":100,"date":"$today"}""").first)
        assertEquals(200, send("DELETE", "staff/$karim").first)
        assertEquals(404, send("DELETE", "staff/$karim").first)
    }

    @Test fun attendanceMarksAreCountedAndCostTheAbsentDays() {
        StubServer.grantPaidPlan("01712345678")
        val karim = addStaff("Karim", "01811111111").second.data()["id"]!!.jsonPrimitive.int
        // addStaff carries no salary, so the monthly salary is set in the store directly.
        biz.staff.update(karim, biz.staff[karim]!!.copy(monthlySalary = 13000.0))
        val month = today.take(7)
        // A second day in the same month that is not today: the 1st, or the 2nd when today is the
        // 1st.
        val day2 = "$month-01".takeIf { it != today } ?: "$month-02"
        assertEquals(200, send("POST", "attendance", """{"date":"$today","rows":[{"user_id":$karim,"status":"absent"}]}""").first)
        send("POST", "attendance", """{"date":"$day2","rows":[{"user_id":$karim,"status":"half"}]}""")
        val row = send("GET", "attendance?period=$month").second.data()["board"]!!.jsonArray[0].jsonObject
        // One absent day plus one half day gives 1.5 days to deduct.
        assertEquals(1.5, row["summary"]!!.jsonObject.num("deduct_days"), 0.0)
        assertEquals(750.0, row.num("deduction"), 0.001)   // 13,000 / 26 days × 1.5
        // an empty status clears the mark; unknown staff or status are refused
        send("POST", "attendance", """{"date":"$today","rows":[{"user_id":$karim,"status":""}]}""")
        val day = send("GET", "attendance/day?date=$today").second.data()["staff"]!!.jsonArray[0].jsonObject
        // content.toBoolean reads the flag whether the primitive is a JSON boolean or a string.
        assertEquals(false, day["marked"]!!.jsonPrimitive.content.toBoolean())
        // 999 is a user id no staff member has, so the row is refused.
        assertEquals(422, send("POST", "attendance", """{"date":"$today","rows":[{"user_id":999,"status":"present"}]}""").first)
        assertEquals(422, send("POST", "attendance", """{"date":"$today","rows":[{"user_id":$karim,"status":"sick"}]}""").first)
    }

    @Test fun salariesSumAdvancesBalanceAndNetProfitTakesBoth() {
        StubServer.grantPaidPlan("01712345678")
        val karim = addStaff("Karim", "01811111111").second.data()["id"]!!.jsonPrimitive.int
        val month = today.take(7)
        assertEquals(200, send("POST", "salary-advances", """{"user_id":$karim,"amount":1000,"date":"$today"}""").first)
        val pay = """{"user_id":$karim,"staff_name":"x","period":"$month","date":"$today","basic":10000,"bonus":500,"deduction":200,"advance":300,"paid":9000,"client_uuid":"u1"}"""
        val salary = send("POST", "salaries", pay).second.data()
        // Net is basic 10,000 + bonus 500 − deduction 200 − advance 300 = 10,000.
        assertEquals(10000.0, salary.num("net"), 0.0)
        // Paid 9,000 is less than the net of 10,000, so the status is partial.
        assertEquals("partial", salary["status"]!!.jsonPrimitive.content)
        // The same client_uuid is sent again, so the stub keeps the first copy rather than adding
        // a second.
        send("POST", "salaries", pay)   // resent offline copy: stored once
        assertEquals(1, biz.salaries.size)
        val list = send("GET", "salaries?from=$today&to=$today").second.data()["summary"]!!.jsonObject
        // Due is net 10,000 − paid 9,000 = 1,000.
        assertEquals(1000.0, list.num("due"), 0.0)
        assertEquals(422, send("POST", "salaries", """{"staff_name":"Karim","period":"2026-13","basic":1}""").first)
        // Paid 101 is more than the salary of 100, so it is refused.
        assertEquals(422, send("POST", "salaries", """{"staff_name":"Karim","period":"$month","basic":100,"paid":101}""").first)
        // 1,000 given − 300 taken from the salary: 700 owed, no more can come back
        assertEquals(422, send("POST", "salary-advances", """{"user_id":$karim,"type":"returned","amount":800,"date":"$today"}""").first)
        send("POST", "salary-advances", """{"user_id":$karim,"type":"returned","amount":700,"date":"$today"}""")
        val adv = send("GET", "salary-advances").second.data()["summary"]!!.jsonObject
        // Outstanding is 1,000 given − 300 adjusted − 700 returned = 0.
        assertEquals(listOf(1000.0, 300.0, 700.0, 0.0), listOf("given", "adjusted", "returned", "outstanding").map { adv.num(it) })
        // net profit: 5,000 sales − 3,000 goods − 400 expense − 10,300 salary cost
        val item = TransactionItemDto(name = "Rice", qty = 5.0, price = 1000.0, purchasePrice = 600.0, total = 5000.0)
        biz.transactions.add(TransactionDto(0, "sale", "INV-1", today, total = 5000.0, paid = 5000.0, items = listOf(item)))
        biz.transactions.add(TransactionDto(0, "expense", null, today, total = 400.0, category = "Rent"))
        val np = send("GET", "reports/net-profit?from=$today&to=$today").second.data()
        // Gross is 5,000 − 3,000 = 2,000. Salary cost is basic 10,000 + bonus 500 − deduction 200
        // = 10,300. Net is 2,000 − 400 − 10,300 = −8,700.
        assertEquals(listOf(2000.0, 10300.0, -8700.0), listOf("gross_profit", "total_salary", "net_profit").map { np.num(it) })
        assertEquals(true, np["is_loss"]!!.jsonPrimitive.content.toBoolean())
        assertEquals(200, send("DELETE", "salaries/${salary["id"]!!.jsonPrimitive.int}").first)
        // With the only salary deleted, the report's salary cost falls to 0.
        assertEquals(0.0, send("GET", "reports/net-profit?from=$today&to=$today").second.data().num("total_salary"), 0.0)
    }
}
