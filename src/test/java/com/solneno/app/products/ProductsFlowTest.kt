package com.solneno.app.products

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.runSync
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Products, stock and the catalog lists from the app's start, against the stub. */
@Config(qualifiers = "w411dp-h891dp")
class ProductsFlowTest : AppHarness() {
    private fun <T> shop(read: BizData.() -> T): T = synchronized(StubServer.store) { StubServer.store.businesses.values.first().read() }
    private fun product(name: String): ProductDto? = shop { products.all().firstOrNull { it.name == name } }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performScrollTo().performTextInput(text)

    private fun openProducts() {
        signIn()
        compose.onAllNodes(hasText("Products") and hasClickAction()).onFirst().performClick()
        waitForText("Inventory")
    }

    /** The form's Save (the sheet's lower half may lie below the screen). */
    private fun save() = compose.onNodeWithText("Save").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    private fun waitGone(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** Waits for [text], moving the looper's clock so the list's debounced reload (after a sync) runs. */
    private fun waitShown(text: String) = compose.waitUntil(15_000) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** The row's −/+ steps and the detail sheet's edit icon: clickable siblings of a shown text. */
    private fun clickBeside(text: String, index: Int = 0) = compose.waitUntil(15_000) {
        runCatching { compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(text, substring = true)), useUnmergedTree = true)[index].performClick() }.isSuccess
    }

    @Test fun addAProductStepItsStockEditAndDeleteIt() {
        signIn()
        shop { categories.add(CategoryDto(name = "Grocery")); units.add(UnitDto(name = "Kilogram", shortName = "kg")) }
        compose.onAllNodes(hasText("Products") and hasClickAction()).onFirst().performClick()
        clickText("Add first product")
        waitForText("New product")
        // Save with no name: the form shows its error and nothing is queued
        save()
        waitForText("Enter product name")
        type("Product name", "Rice")
        compose.onAllNodes(hasText("Choose") and hasClickAction())[0].performClick()
        clickText("Grocery")
        compose.onAllNodes(hasText("Choose") and hasClickAction())[0].performClick()
        clickText("Kilogram")
        type("Barcode", "8901234")
        type("Cost price", "60")
        type("Sale price", "80")
        type("Stock quantity", "10")
        save()
        // Saved to the outbox first (then the sheet closes); the sync sends it to the server.
        waitGone("New product")
        waitForText("Rice")
        runSync { product("Rice") != null }
        product("Rice")!!.let { assertEquals(listOf(60.0, 80.0, 10.0, "Grocery", "kg", "8901234"),
            listOf(it.purchasePrice, it.salePrice, it.stockQty, it.category?.name, it.unit?.shortName, it.barcode)) }
        waitShown("10 kg")
        // The row's + step adjusts the stock on the server.
        clickBeside("10 kg", 1)
        compose.waitUntil(15_000) { product("Rice")!!.stockQty == 11.0 }
        waitForText("11 kg")

        // Search and the low-stock filter
        compose.onNode(hasSetTextAction() and hasText("USB scanner", substring = true)).performTextInput("Sugar")
        waitForText("Nothing matches")
        compose.onNodeWithContentDescription("Clear").performClick()
        waitLoaded("11 kg")
        compose.onNodeWithText("Low stock only").performClick()
        waitLoaded("No products")
        compose.onNodeWithText("All products").performClick()
        // A code handed back by the scanner screen becomes the list's search
        compose.runOnUiThread { compose.activity.launchExtra = "scanner" }
        waitForText("Use this code")
        compose.onNode(hasSetTextAction() and hasText("Barcode")).performTextInput("8901234")
        compose.onNodeWithText("Use this code").performClick()
        waitForText("11 kg")
        compose.onNode(hasSetTextAction() and hasText("8901234")).assertExists()
        compose.onNodeWithContentDescription("Clear").performClick()

        // Edit from the detail sheet: a new price reaches the server and the product keeps its unit
        // (a row read from the local cache carries unit id 0; the form takes the unit of that name).
        clickText("Rice")
        waitForText("Cost ")
        clickBeside("Cost ")
        waitForText("Edit product")
        compose.onNode(hasSetTextAction() and hasText("Sale price", substring = true)).performScrollTo().performTextReplacement("85")
        waitForText("Kilogram")
        save()
        waitGone("Edit product")
        runSync { product("Rice")!!.let { it.salePrice == 85.0 && it.unit?.shortName == "kg" } }

        // Delete from the edit form: gone from the server and the list.
        clickText("Rice")
        clickBeside("Cost ")
        compose.onNodeWithText("Delete").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Delete product?")
        compose.onAllNodesWithText("Delete").onLast().performClick()
        waitGone("Edit product")
        runSync { product("Rice") == null }
        waitShown("No products")
    }

    @Test fun categoriesAndUnitsAreAddedAndAUnitInUseDeletedFromTheirScreen() {
        openProducts()
        compose.onNode(hasContentDescription("More")).performClick()
        compose.onNodeWithText("Categories").performClick()
        waitForText("New category")
        type("Name", "Grocery")
        compose.onNodeWithText("Add").performClick()
        compose.waitUntil(15_000) { shop { categories.all().any { it.name == "Grocery" } } }
        compose.onNodeWithText("Units").performClick()
        waitForText("New unit")
        type("Name", "Kilogram")
        type("Short", "kg")
        compose.onNodeWithText("Add").performClick()
        compose.waitUntil(15_000) { shop { units.all().any { it.shortName == "kg" } } }

        // a product uses both; deleting its unit leaves the product, without a unit
        val rice = shop { products.add(ProductDto(id = 0, name = "Rice", category = categories.all().single(), unit = units.all().single())).id }
        waitForText("Kilogram (kg)")
        compose.onNodeWithContentDescription("Delete").performClick()
        waitForText("Delete «Kilogram»?")
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(15_000) { shop { units.all().isEmpty() && products.find(rice).unit == null } }
    }

}
