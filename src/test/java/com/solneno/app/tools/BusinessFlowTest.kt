/*
 * Checks the business profile screen against the stub server in three stages on one signed-in
 * session. It first renames the business and sets a bill prefix, then uploads a logo through a
 * faked image picker, then changes the login password. Each stage acts through the UI and then
 * polls the stub store until the change shows up there, because the app sends it in the
 * background. The drawer header is also checked for the new name.
 */
package com.solneno.app.tools

import android.os.Looper
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.stub.StubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Business profile from the app's start: details saved (the drawer follows), a logo, a new password. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessFlowTest : AppHarness() {
    /**
     * A getter, so every poll reads the stub store's current first business instead of a value
     * captured once.
     */
    private val biz get() = StubServer.store.businesses.values.first()

    /**
     * Combining with hasSetTextAction matches only editable fields whose text includes the label,
     * skipping buttons or titles with the same words.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test fun detailsLogoAndPasswordReachTheServer() {
        signIn()
        compose.runOnUiThread { compose.activity.launchExtra = "business" }
        waitForText("Save business details")
        // Waits for the stored name to load first, so the clear and typing below replace it
        // instead of racing the load.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Rahim Store").fetchSemanticsNodes().isNotEmpty() }
        field("Business name").performTextClearance()
        field("Business name").performTextInput("Rahim Super Store")
        field("Bill number prefix").performScrollTo().performTextInput("RS-")
        compose.onNodeWithText("Save business details").performScrollTo().performClick()
        // The prefix is checked only after the name has reached the stub, since both go in the
        // same save.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); biz.info.name == "Rahim Super Store" }
        assertEquals("RS-", biz.info.invoicePrefix)
        // ড্রয়ারের মাথায় নতুন নাম
        waitForText("Rahim Super Store")

        // the image picker is a device: answer it with a small PNG
        compose.onNodeWithText("Choose").performScrollTo().performClick()
        compose.waitForIdle()
        val shadow = shadowOf(compose.activity)
        // the first start may be the notification-permission request; the picker is GET_CONTENT
        val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // Writes a 40×40 ARGB bitmap as PNG into the cache; its file URI is then handed back as
        // the picker's result on the UI thread.
        val png = File(compose.activity.cacheDir, "logo.png")
        png.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        compose.runOnUiThread { shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))) }
        // Both the stored logo bytes and the receipt's logo URL must be set, which covers the
        // upload and the profile update.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); biz.logo != null && biz.info.receipt?.logoUrl != null }
        assertNotNull(biz.info.receipt?.logoUrl)
        waitForText("Tap to change logo")

        compose.onNodeWithText("Change login password").performScrollTo().performClick()
        field("Current password").performTextInput(PASSWORD)
        field("New password (min 6)").performTextInput("newpass1")
        field("Confirm new password").performTextInput("newpass1")
        compose.onNodeWithText("Change password").performClick()
        // The new password is checked on the first user in the stub store.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); StubServer.store.users.values.first().password == "newpass1" }
        // The logo is still non-empty after the password change.
        assertTrue(biz.logo!!.isNotEmpty())
    }
}
