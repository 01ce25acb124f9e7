/*
 * Drives the catalog screens through Compose UI tests on top of AppHarness, while seeding and
 * reading the stub's store directly. shop runs a block against the first business while holding
 * the store's lock. until keeps re-running such a check for up to 15 s, so every UI step is
 * confirmed against what the stub actually saved. The tests cover brands, the catalog tabs for
 * brands, units and categories, a variation blocked on the free plan then added and deleted, and a
 * camera photo of an EAN-13 code that puts a product into the POS cart.
 */
package com.solneno.app.products

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.variants
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Brands, variations, the catalog lists and the camera scanner from the app's start, against the stub. */
class CatalogFlowTest : AppHarness() {
    /**
     * Holds the lock on StubServer.store while the block reads or changes the first business.
     */
    private fun <T> shop(read: BizData.() -> T): T = synchronized(StubServer.store) { StubServer.store.businesses.values.first().read() }
    /**
     * Fails the test if the check has not come true within 15 s.
     */
    private fun until(check: BizData.() -> Boolean) = compose.waitUntil(15_000) { shop(check) }
    /**
     * Switches screens by setting launchExtra on the UI thread.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.launchExtra = route }
    /**
     * Matches an editable node by its label or its current text.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** The edit (0) or delete (1) button in the row of [name]. */
    private fun rowButton(name: String, i: Int) = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(name)))[i]

    @Test fun brandsAreAddedRenamedAndDeletedAndTheCatalogListsThem() {
        signIn()
        shop { units.add(UnitDto(name = "Kilogram", shortName = "kg")) }
        open("brands")
        waitForText("New brand")
        // a blank name can't be added
        field("Name").performTextInput("   ")
        compose.onNodeWithText("Add").assertIsNotEnabled()
        field("Name").performTextClearance()
        field("Name").performTextInput("Pran")
        compose.onNodeWithText("Add").performClick()
        until { brands.all().any { it.name == "Pran" } }
        // The header count follows each add.
        waitForText("1 total")
        field("Name").performTextInput("Walton")
        compose.onNodeWithText("Add").performClick()
        until { brands.all().any { it.name == "Walton" } }
        waitForText("2 total")
        rowButton("Pran", 0).performClick()
        // In edit mode the field holds the current name, so it is found by that name.
        field("Pran").performTextReplacement("Pran Foods")
        compose.onNodeWithText("Save").performClick()
        // The renamed brand keeps its place ahead of the other one.
        until { brands.all().map { it.name } == listOf("Pran Foods", "Walton") }
        rowButton("Walton", 1).performClick()
        waitForText("Delete «Walton»?")
        compose.onNodeWithText("Delete").performClick()
        until { brands.all().map { it.name } == listOf("Pran Foods") }
        waitForText("1 total")

        // the catalog's tabs list what the stub holds, and add to it
        open("catalog")
        waitForText("Expense")
        compose.onNodeWithText("Brands").performClick()
        waitForText("Pran Foods")
        compose.onNodeWithText("Units").performClick()
        waitForText("Kilogram (kg)")
        compose.onNodeWithText("Categories").performClick()
        field("Name").performTextInput("Grocery")
        compose.onNodeWithText("Add").performClick()
        // Categories added from this tab are stored with type "product".
        until { categories.all().any { it.name == "Grocery" && it.type == "product" } }
        waitForText("Grocery")
        compose.onNodeWithText("Units").performClick()
        field("Name").performTextInput("Box")
        field("Short").performTextInput("bx")
        compose.onNodeWithText("Add").performClick()
        until { units.all().any { it.name == "Box" } }
        // The new unit is listed as name plus short name.
        waitForText("Box (bx)")
    }

    @Test fun aVariantNeedsAPaidPlanThenIsAddedAndDeleted() {
        signIn()
        val shirt = shop { products.add(ProductDto(id = 0, name = "Shirt", salePrice = 500.0)).id }
        open("variations")
        waitForText("Shirt")
        // The text is looked up in the unmerged tree, as it sits inside a merged node.
        compose.onNodeWithText("Add variation", useUnmergedTree = true).performClick()
        field("Name").performTextInput("Red / XL")
        field("Sale price").performTextInput("550")
        compose.onNodeWithText("Add").performClick()
        // On the free plan the add is refused, and this message is shown.
        waitForText("This feature needs a paid plan.")

        StubServer.grantPaidPlan(PHONE)
        // The form still holds the same values, so pressing Add again retries them.
        compose.onNodeWithText("Add").performClick()
        until { variants.all().any { it.productId == shirt && it.dto.name == "Red / XL" && it.dto.salePrice == 550.0 } }
        waitForText("Shirt — 1 total")
        compose.onNodeWithContentDescription("Delete").performSemanticsAction(SemanticsActions.OnClick)
        // Deleting asks for confirmation first.
        compose.onNodeWithText("✅ Confirm").performClick()
        until { variants.all().isEmpty() }
        waitForText("No variations")
    }

    @Test fun aBarcodePhotographedByTheCameraGoesIntoThePosCart() {
        signIn()
        shop { products.add(ProductDto(id = 0, name = "Biscuit", barcode = "8901234567890", salePrice = 20.0, stockQty = 5.0)) }
        // Granting the camera permission up front means no permission prompt can stop the flow.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
        open("pos")
        waitForText("Biscuit")
        compose.onNodeWithContentDescription("Scan barcode").performClick()
        clickText("Scan with camera")
        compose.waitForIdle()

        // the system camera answers with a picture of the product's EAN-13 code
        val bits = MultiFormatWriter().encode("8901234567890", BarcodeFormat.EAN_13, 380, 160)
        val photo = Bitmap.createBitmap(bits.width, bits.height, Bitmap.Config.ARGB_8888).apply {
            // Pixel index it maps to column it % width and row it / width. Set bits become opaque
            // black; the rest become -1, which is opaque white.
            setPixels(IntArray(width * height) { if (bits[it % width, it / width]) 0xFF000000.toInt() else -1 }, 0, width, 0, 0, width, height)
        }
        val shadow = shadowOf(compose.activity)
        // Walks the activities started for a result until it reaches the image-capture request.
        val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // The photo is returned as a Bitmap under the "data" extra, which is where image capture
        // puts a thumbnail.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        waitForText("Quick sale")
        // The decoded code matched the seeded product, and one item went into the cart.
        waitForText("1 items")
    }
}
