/*
 * Drives the printers page end to end against a local listener that records each print job it
 * receives. The test signs in, reaches the page through More and the plans page, and adds a
 * network printer at the listener's address with 80 mm paper, then checks the row the stub stored.
 * A test print must reach the listener as one job whose opening bytes are compared, and removing
 * the printer must empty both the list and the stub's printers table. `use` closes the listener
 * when the test ends, whether it passes or fails.
 */
package com.solneno.app.settings

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.stub.PrinterListener
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Printers from the plans page: add a network printer, a test print reaches it, remove it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintersFlowTest : AppHarness() {
    @Test fun addedPrinterPrintsATestPageAndIsRemoved() = PrinterListener().use { printer ->
        signIn()
        compose.onAllNodesWithText("More").onFirst().performClick()
        compose.onNodeWithText("Plans · compare · buy").performScrollTo().performClick()
        waitForText("Printers & print queue")
        compose.onNodeWithText("Printers & print queue").performClick()
        waitForText("No printers added yet")

        compose.onNodeWithText("Add printer", useUnmergedTree = true).performClick()
        compose.onNode(hasSetTextAction() and hasText("Name *")).performTextInput("Counter")
        compose.onNode(hasSetTextAction() and hasText("Address *")).performTextInput(printer.address)
        compose.onNodeWithText("80 mm").performClick()
        compose.onNodeWithText("Save").performClick()
        // The list shows the address in upper case, so the wait uses the upper-cased listener
        // address; waiting for it also means the stub holds the row before it is read below.
        waitForText(printer.address.uppercase())
        // single() fails if the save made no row or more than one; the cast expects the stub to
        // keep printers as PrinterDto.
        val saved = StubServer.store.businesses.values.first().tables.getValue("printers").all().single() as com.solneno.app.data.remote.dto.PrinterDto
        // Choosing 80 mm is stored as width 576, which is eight times the 72 bytes a row that the
        // job's raster header carries below.
        assertEquals(576, saved.width)

        compose.onNodeWithContentDescription("Test").performClick()
        waitForText("Counter — printed")
        // single() means the test print must arrive as exactly one job, not split or repeated.
        val job = printer.jobs.single()
        // ESC @, centred, then a raster as wide as 80 mm paper (72 bytes a row)
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1B, 0x61, 1, 0x1D, 0x76, 0x30, 0, 72, 0), job.copyOfRange(0, 11))

        compose.onNodeWithContentDescription("Remove").performClick()
        waitForText("No printers added yet")
        assertEquals(0, StubServer.store.businesses.values.first().tables.getValue("printers").size)
    }
}
