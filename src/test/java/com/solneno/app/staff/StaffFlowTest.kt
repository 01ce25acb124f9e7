/*
 * Drives the staff screens against the in-process stub on a 400 by 860 dp screen. Most tests use
 * open: it registers a shop, grants it the paid plan, seeds one staff member straight into the
 * stub's store, signs in, and then jumps to a screen by setting the activity's launchExtra to a
 * route name. Assertions read the stub through shop, which holds the store's lock while reading
 * the first business. The first test keeps the free plan instead, to reach its one-staff limit.
 */
package com.solneno.app.staff

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.advances
import com.solneno.app.stub.marks
import com.solneno.app.stub.salaries
import com.solneno.app.stub.staff
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Staff, attendance, salary and advances, each opened from the app's start against the stub (on a phone-sized screen). */
@Config(qualifiers = "w400dp-h860dp")
class StaffFlowTest : AppHarness() {
    /**
     * Runs read on the first business inside synchronized(StubServer.store) and returns its
     * result; these tests register only that one shop.
     */
    private fun <T> shop(read: BizData.() -> T): T = synchronized(StubServer.store) { StubServer.store.businesses.values.first().read() }

    /**
     * substring = true lets a label match a field whose text holds more than the label.
     * performScrollTo brings fields below the fold into view before typing.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performScrollTo().performTextInput(text)

    /** The extended FAB's label is not in the merged tree while it animates in: tap the button holding it. */
    private fun fab(label: String) =
        compose.onNode(hasClickAction() and hasAnyDescendant(hasText(label)), useUnmergedTree = true).performClick()

    /** Opens the staff picker and picks Karim once the staff list has come. */
    private fun pickKarim() {
        compose.onNodeWithText("Choose").performClick()
        waitForText("Karim")
        compose.onAllNodesWithText("Karim").onFirst().performClick()
    }

    /** A paid shop with one staff member (Karim, ৳13,000 a month), signed in, on [route]. */
    private fun open(route: String, title: String) {
        registerShop()
        StubServer.grantPaidPlan(PHONE)
        // Seeded into the store before login, so the first staff request from the app already
        // returns Karim. Monthly salary 13,000 is what the salary test expects as net.
        shop { staff.add(StaffDto(0, "Karim", "01811111111", monthlySalary = 13000.0)) }
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        // Setting launchExtra on the UI thread opens the route's screen; waitForText then confirms
        // by its title that the route opened.
        compose.runOnUiThread { compose.activity.launchExtra = route }
        waitForText(title)
    }

    @Test fun cashierModeIsSetAndStaffAreAddedUpToThePlanLimitAndRemoved() {
        signIn()
        // Same jump as in open, but on the free plan and with no staff seeded.
        compose.runOnUiThread { compose.activity.launchExtra = "staff" }
        waitForText("Staff management")
        // cashier mode on with a new PIN
        waitForText("No PIN yet")
        type("New PIN", "1234")
        // onNode fails if more than one node matches, so the cashier-mode switch must be the only
        // toggleable node here. It is turned on after the PIN is typed.
        compose.onNode(isToggleable()).performClick()
        // Waits on the stub's record rather than the screen, so cashier mode is stored before the
        // PIN line is checked.
        compose.waitUntil(15_000) { shop { info.cashierMode } }
        waitForText("PIN is set")
        type("Name", "Karim"); type("Mobile number", "01811111111"); type("Password", "karim12")
        compose.onNodeWithText("Add staff").performScrollTo().performClick()
        compose.waitUntil(15_000) { shop { staff.all().map { it.name } } == listOf("Karim") }
        waitForText("01811111111 · Staff")
        // the free plan holds one staff member
        type("Name", "Jamal"); type("Mobile number", "01822222222"); type("Password", "jamal12")
        compose.onNodeWithText("Add staff").performScrollTo().performClick()
        waitForText("Plan limit reached")
        // Scrolls the list to Karim's row so its Remove icon is in the tree. The second Remove
        // tapped after it is the confirm button.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Karim"))
        compose.onAllNodesWithContentDescription("Remove").onFirst().performClick()
        compose.onNodeWithText("Remove").performClick()
        compose.waitUntil(15_000) { shop { staff.size } == 0 }
    }

    @Test fun aDayIsMarkedAndTheMonthBoardCountsIt() {
        open("attendance", "Staff attendance")
        waitForText("Karim")
        compose.onNodeWithText("Absent").performClick()
        compose.onNodeWithText("Save attendance").performClick()
        waitForText("Attendance saved")
        compose.onNodeWithText("Month").performClick()
        waitForText("Monthly summary per staff")
        val karim = shop { staff.all().first().id }
        // marks is keyed by staff id and ISO date, matching the date the screen saved for today.
        assertEquals("absent", shop { marks[karim to LocalDate.now().toString()] })
        // The month board shows the absent mark with this Bengali label.
        waitForText("অনুপস্থিত")
    }

    @Test fun twoStaffWithOneNameBothShowOnTheMonthBoard() {
        registerShop()
        StubServer.grantPaidPlan(PHONE)
        // Two staff members share a name but differ in phone and salary.
        shop { staff.add(StaffDto(0, "Karim", "01811111111", monthlySalary = 13000.0)); staff.add(StaffDto(0, "Karim", "01833333333", monthlySalary = 9000.0)) }
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "attendance" }
        waitForText("Staff attendance")
        compose.onNodeWithText("Month").performClick()
        waitForText("Monthly summary per staff")
        // Both rows must appear, with two nodes reading Karim, so the board does not merge staff
        // by name.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Karim").fetchSemanticsNodes().size == 2 }
    }

    @Test fun aSalaryIsPaidCountsInNetProfitAndIsDeleted() {
        open("salary", "Staff salary")
        shop {
            val rice = TransactionItemDto(name = "Rice", qty = 10.0, price = 2000.0, purchasePrice = 1000.0, total = 20000.0)
            // The sale is seeded after the screen opens, straight into the store: 10 at 2,000
            // gives 20,000, bought at 1,000 each for 10,000.
            transactions.add(TransactionDto(0, "sale", "INV-1", LocalDate.now().toString(), total = 20000.0, paid = 20000.0, items = listOf(rice)))
        }
        fab("Pay salary")
        pickKarim()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // Net 13,000 equals the seeded monthly salary, since only Save was tapped, with no bonus,
        // deduction or advance entered.
        compose.waitUntil(15_000) { shop { salaries.all().map { it.net } } == listOf(13000.0) }
        waitForText("Salary saved")
        compose.onNodeWithText("Net profit").performClick()
        // 20,000 sales − 10,000 goods − 13,000 salary
        waitForText("Net loss")
        waitForText("৳-13,000")
        compose.onAllNodesWithText("Salaries").onFirst().performClick()
        // The first Delete is the salary row's icon; the second Delete is the confirm button.
        compose.onAllNodesWithContentDescription("Delete").onFirst().performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(15_000) { shop { salaries.size } == 0 }
    }

    @Test fun anAdvanceIsGivenAndShowsInTheStaffTotals() {
        open("advances", "Salary advances")
        fab("New advance")
        pickKarim()
        type("Amount", "500")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntil(15_000) { shop { advances.all().map { it.amount } } == listOf(500.0) }
        waitForText("Advances by staff")
        // The totals card shows the 500 just given, summed for Karim.
        waitForText("Given ৳500")
    }
}
