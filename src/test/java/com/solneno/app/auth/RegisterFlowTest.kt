package com.solneno.app.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.stub.StubServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Registering a new shop from the sign-in screen: the four steps, the e-mail code, then home. */
class RegisterFlowTest : AppHarness() {
    private fun field(label: String, exact: Boolean = false) = compose.onNode(hasSetTextAction() and hasText(label, substring = !exact))

    private fun type(label: String, text: String, exact: Boolean = false) = field(label, exact).performScrollTo().performTextInput(text)

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** A tap on something inside a scrolling column (the small test window hides its lower part). */
    private fun tapInForm(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** The photo picker is a device: answer its request with a small image file. */
    private fun pickPhoto(button: String) {
        tapInForm(button)
        compose.waitForIdle()
        val shadow = shadowOf(compose.activity)
        val request = shadow.nextStartedActivityForResult
        val file = File(compose.activity.cacheDir, "${request.requestCode}.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        compose.waitForIdle()
    }

    @Test fun newShopRegistersWithTheEmailCodeAndLandsOnHome() {
        waitForText("Log in")
        tapInForm("Register")
        // ধাপ ১: ভুল মোবাইল নম্বর আটকে যায়
        type("Owner's full name", "Rahim Uddin")
        type("Mobile number", "0171234")
        type("Email *", "rahim@shop.test")
        pickPhoto("Owner's photo *")
        tap("Next →")
        compose.onNodeWithText("Enter a valid mobile number (11 digits, starting 01)").assertExists()
        field("Mobile number").performTextInput("5678")
        tap("Next →")
        // ধাপ ২
        type("Shop name", "Rahim Store")
        tapInForm("Choose")
        tap("মুদি দোকান")
        pickPhoto("Shop photo *")
        tap("Next →")
        // ধাপ ৩: লোকেশন ছাড়াই; এই ধাপের বোতাম ইমেইলে কোড পাঠায়
        type("Shop address", "12 Station Road")
        type("District/city", "Dhaka")
        type("Password", "secret1", exact = true)
        type("Confirm password", "secret1")
        tapInForm("I accept the terms and privacy policy")
        tap("✓ Registration complete")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("rahim@shop.test").fetchSemanticsNodes().size == 1 }
        // ধাপ ৪: ইমেইলে যাওয়া কোড (স্টাবের লগে)
        type("6-digit code", StubServer.lastOtp("rahim@shop.test")!!)
        tap("✓ Registration complete")

        // সফল হলে হোম, শিরোনামে দোকানের নাম; সেশন সংরক্ষিত
        waitForText("Rahim Store")
        assertNotNull(runBlocking { session.token.first() })
        val user = StubServer.store.users.values.single()
        assertEquals("01712345678", user.phone)
        assertEquals("rahim@shop.test", user.email)
    }
}
