package com.solneno.app.auth

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solneno.app.MainActivity
import com.solneno.app.stub.StubServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A forgotten password reset from the sign-in screen: code, verify, new password, back to sign in. */
@RunWith(AndroidJUnit4::class)
class ForgotPasswordFlowTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val phone = "01712345678"

    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("solneno.api.url", StubServer.start(port = 0))
            val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
            post("register/otp", """{"email":"rahim@shop.test"}""")
            post("register", """{"name":"Rahim","phone":"$phone","email":"rahim@shop.test","password":"secret1",
                "business_name":"Rahim Store","category":"মুদি দোকান","address":"12 Station Road","city":"Dhaka",
                "otp_code":"${StubServer.lastOtp("rahim@shop.test")}"}""")
        }
        override fun after() = StubServer.stop()
    }).around(compose)

    private fun post(path: String, body: String): Int = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(StubServer.baseUrl + path)).POST(HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json").build(),
        HttpResponse.BodyHandlers.ofString(),
    ).statusCode()

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    /** A tap inside the screen's scrolling column (the small test window hides its lower part). */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun codeFromDevModeResetsThePasswordAndOnlyTheNewOneSignsIn() {
        waitFor("পাসওয়ার্ড ভুলে গেছেন?")
        compose.onNodeWithText("পাসওয়ার্ড ভুলে গেছেন?").performClick()
        waitFor("📱 মোবাইল")
        field("মোবাইল নম্বর").performTextInput(phone)
        tap("কোড পাঠান")

        // ডেভ মোড: সার্ভারের পাঠানো কোড ব্যানারে দেখা যায়
        waitFor("সার্ভার থেকে কোড: ", substring = true)
        val banner = compose.onNodeWithText("সার্ভার থেকে কোড: ", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].joinToString()
        val code = banner.substringAfter("কোড: ").trim()
        assertEquals(code, StubServer.store.resets.values.single().code)

        // ভুল কোড আটকে যায়, ধাপ ২-এই থাকে
        field("৬ সংখ্যার কোড").performTextInput(if (code == "111111") "222222" else "111111")
        tap("যাচাই করুন")
        waitFor("তথ্য সঠিকভাবে পূরণ করুন")
        field("৬ সংখ্যার কোড").performTextClearance()
        field("৬ সংখ্যার কোড").performTextInput(code)
        tap("যাচাই করুন")

        waitFor("নতুন পাসওয়ার্ড")
        field("নতুন পাসওয়ার্ড").performTextInput("fresh22")
        field("পাসওয়ার্ড নিশ্চিত করুন").performTextInput("fresh22")
        tap("পাসওয়ার্ড সংরক্ষণ")
        waitFor("সফল হয়েছে!")
        tap("লগইনে ফিরুন")
        waitFor("পাসওয়ার্ড ভুলে গেছেন?")

        assertEquals(200, post("login", """{"login":"$phone","password":"fresh22"}"""))
        assertEquals(422, post("login", """{"login":"$phone","password":"secret1"}"""))
    }
}
