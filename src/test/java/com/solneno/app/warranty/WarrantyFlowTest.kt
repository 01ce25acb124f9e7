/*
 * Seeds the stub store with one serial-numbered product and a paid sale of it dated ten days ago.
 * It then opens the warranty screen by setting the activity's launchExtra and runs two lookups
 * through the same text field. The screen is checked only by waiting for expected strings, so the
 * seeded values must match those strings exactly.
 */
package com.solneno.app.warranty

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.SerialRow
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.serials
import java.time.LocalDate
import org.junit.Test

/** Warranty check from the app's start: a sold serial shows its sale and warranty end; an unknown one says so. */
class WarrantyFlowTest : AppHarness() {
    @Test fun aSoldSerialShowsItsSaleAndWarrantyEnd() {
        signIn()
        // Ten days ago keeps a 12-month warranty running, so "Under warranty" is expected. The
        // day's ISO text is also the sale date the screen should show.
        val day = LocalDate.now().minusDays(10)
        // The rows are added while holding the store's monitor, so code that synchronizes on the
        // same store sees either none of them or all of them.
        synchronized(StubServer.store) {
            val biz = StubServer.store.businesses.values.first()
            // Rows are passed with id 0, and the id that add returns is what links the serial and
            // the sale item to this product.
            val phone = biz.products.add(ProductDto(id = 0, name = "Symphony Z60", salePrice = 9000.0, stockQty = 1.0)).id
            biz.serials.add(SerialRow(phone, SerialDto(0, "356789012345678", warrantyMonths = 12)))
            val karim = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111"))
            biz.transactions.add(TransactionDto(0, "sale", "INV-1", day.toString(), total = 9000.0, paid = 9000.0, party = karim,
                items = listOf(TransactionItemDto(productId = phone, name = "Symphony Z60", qty = 1.0, price = 9000.0, total = 9000.0))))
        }
        compose.runOnUiThread { compose.activity.launchExtra = "warranty" }
        waitForText("Warranty check")
        // onNode requires exactly one match, so the serial box must stay the screen's only
        // text-editable node.
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput("356789012345678")
        compose.onNodeWithText("Check").performClick()
        waitForText("Symphony Z60")
        waitForText("Karim")
        waitForText(day.toString())
        waitForText(day.plusMonths(12).toString())
        waitForText("Under warranty")

        // performTextInput inserts at the cursor, so without clearing first the field would read
        // "356789012345678000".
        field.performTextClearance()
        field.performTextInput("000")
        compose.onNodeWithText("Check").performClick()
        waitForText("No product has serial/IMEI 000.")
    }
}
