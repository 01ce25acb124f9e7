/*
 * UI tests that sign in and seed the stub server's first business directly with records dated
 * today. Each one then opens a finance screen by route and checks its figures. The seeded sale is
 * 800 with 600 paid and the expense is 150 paid, so cash moves by +600 and −150, and the 200 due
 * stays out of cash. Day close and accounting first grant the paid plan.
 */
package com.solneno.app.finance

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.dayCloses
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** Cash flow, day close and the accounting statements, each opened from the app's start. */
class FinanceFlowTest : AppHarness() {
    /**
     * A getter, so each use looks up the store again and sees the business that signIn created.
     */
    private val biz get() = StubServer.store.businesses.values.first()
    private val today = LocalDate.now().toString()

    /** A sale of 800 (600 paid, Karim owes 200) and a 150 rent expense, today. */
    private fun records() {
        val karim = biz.parties.add(PartyDto(id = 0, name = "Karim"))
        biz.transactions.add(TransactionDto(0, "sale", "INV-1", today, total = 800.0, paid = 600.0, due = 200.0, party = karim))
        biz.transactions.add(TransactionDto(0, "expense", null, today, total = 150.0, paid = 150.0, category = "Rent"))
    }

    /**
     * Sets the activity's launchExtra on the UI thread; each test then waits for text of the
     * target screen before asserting.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.launchExtra = route }

    /** Scrolls the screen's list until [text] is composed. */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))

    @Test fun cashFlowSplitsThisMonthsCashByHead() {
        signIn()
        records()
        open("cash_flow")
        waitForText("Net change in cash")
        waitForText("Sales")
        // The cash received, not the 800 invoice total.
        compose.onNodeWithText("৳600").assertExists()
        compose.onNodeWithText("Rent").assertExists()
        // শেষের নগদ = ৬০০ − ১৫০ (closing, net change and the operating subtotal)
        assertEquals(3, compose.onAllNodesWithText("৳450").fetchSemanticsNodes().size)
    }

    @Test fun dayCloseSavesTheCountedCashAndItsDifference() {
        signIn()
        StubServer.grantPaidPlan(PHONE)
        records()
        open("day_close")
        waitForText("Should have")
        // Expected cash is 450 = 600 in − 150 out, so a count of 430 stores a difference of 430 −
        // 450 = −20.
        compose.onNodeWithText("৳450").assertExists()
        // Close day may sit below the visible part of the list, so the list is scrolled to it
        // before the click.
        scrollTo("Close day")
        compose.onNode(hasSetTextAction() and hasText("Counted cash")).performTextReplacement("430")
        compose.onNodeWithText("Close day").performClick()
        waitForText("Day closed · counted ৳430")
        assertEquals(-20.0, biz.dayCloses.getValue(today).difference, 0.0)

        // নিয়মিত খরচ: আজকের তারিখে যোগ, তারপর চালালে একটি খরচ
        val day = LocalDate.now().dayOfMonth.coerceAtMost(28)
        compose.onNodeWithText("History").performClick()
        compose.onNodeWithText("নিয়মিত বাজার যোগ", useUnmergedTree = true).performClick()
        compose.onNode(hasSetTextAction() and hasText("নাম", substring = true)).performTextInput("Wifi")
        compose.onNode(hasSetTextAction() and hasText("অঙ্ক ৳")).performTextInput("800")
        // The day field gets today's day of the month capped at 28, the same value as day above.
        compose.onNode(hasSetTextAction() and hasText("প্রতি মাসের দিন", substring = true)).performTextReplacement("$day")
        compose.onNodeWithText("যোগ করুন").performClick()
        waitForText("Wifi")
        compose.onNodeWithText("Run due entries").performClick()
        // One expense is expected only when today is day 1 to 28; on days 29 to 31 the entry on
        // the 28th is expected to create none.
        val due = if (LocalDate.now().dayOfMonth <= 28) 1 else 0
        waitForText("$due expenses")
        // The run's expense carries the entry's name as its note, so the Wifi total is either 800
        // or 0.
        assertEquals(due * 800.0, biz.transactions.all().filter { it.note == "Wifi" }.sumOf { it.total }, 0.0)
    }

    @Test fun accountingStatementsBalance() {
        signIn()
        StubServer.grantPaidPlan(PHONE)
        records()
        open("accounting")
        waitForText("Gross profit")
        // ৳650 equals the 800 sale less the 150 rent.
        compose.onNodeWithText("৳650").assertExists()
        compose.onNodeWithText("Balance sheet").performClick()
        waitForText("Receivables")
        // performScrollToNode fails if no node with the text exists, so each scroll also serves as
        // the balance check.
        scrollTo("Balanced ✓")
        compose.onNodeWithText("Trial balance").performClick()
        waitForText("Accounts")
        scrollTo("Balanced ✓")
        compose.onNodeWithText("Total debit").assertExists()
    }
}
