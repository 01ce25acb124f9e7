package com.solneno.app.auth

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test

/** A forgotten password reset from the sign-in screen: code, verify, new password, back to sign in. */
class ForgotPasswordFlowTest : AppHarness() {
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    /** A tap inside the screen's scrolling column (the small test window hides its lower part). */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test fun codeFromDevModeResetsThePasswordAndOnlyTheNewOneSignsIn() {
        registerShop()
        waitForText("Log in")
        tap("Forgot password?")
        waitForText("📱 Mobile")
        field("Mobile number").performTextInput(PHONE)
        tap("Send code")

        // ডেভ মোড: সার্ভারের পাঠানো কোড ব্যানারে দেখা যায়
        waitForText("Code from server: ")
        val banner = compose.onNodeWithText("Code from server: ", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].joinToString()
        val code = banner.substringAfter("server: ").trim()
        assertEquals(code, StubServer.store.resets.values.single().code)

        // ভুল কোড আটকে যায়, ধাপ ২-এই থাকে
        field("6-digit code").performTextInput(if (code == "111111") "222222" else "111111")
        tap("Verify")
        waitForText("The code is wrong.")
        field("6-digit code").performTextClearance()
        field("6-digit code").performTextInput(code)
        tap("Verify")

        waitForText("Choose a strong password")
        field("New password").performTextInput("fresh22")
        field("Confirm password").performTextInput("fresh22")
        tap("Save password")
        waitForText("Success!")
        tap("Back to login")

        // পুরনো পাসওয়ার্ড আর চলে না, নতুনটায় হোমে পৌঁছায়
        submitLogin(PHONE, PASSWORD)
        waitForText("Wrong mobile/e-mail or password.")
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextClearance()
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("fresh22")
        compose.onNodeWithText("Log in").performScrollTo().performClick()
        waitForText("More")
    }
}
