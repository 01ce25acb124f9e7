package com.solneno.app.products

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test

/** Products, stock and the catalog lists from the app's start, against the stub. */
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

    @Test fun categoriesAndUnitsAreAddedFromTheirScreen() {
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
    }

    private fun hasAnyStepIcon() = androidx.compose.ui.test.hasAnySibling(hasText("10", substring = true))
}
