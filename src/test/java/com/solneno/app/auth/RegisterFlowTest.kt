package com.solneno.app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solneno.app.MainActivity
import com.solneno.app.stub.StubServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Registering a new shop from the app's start: the four steps, the e-mail code, then signed in. */
@RunWith(AndroidJUnit4::class)
class RegisterFlowTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("solneno.api.url", StubServer.start(port = 0))
            val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        }
        override fun after() = StubServer.stop()
    }).around(compose)

    private fun field(label: String, exact: Boolean = false) = compose.onNode(hasSetTextAction() and hasText(label, substring = !exact))

    private fun type(label: String, text: String, exact: Boolean = false) = field(label, exact).performScrollTo().performTextInput(text)

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** A tap on something inside the step's scrolling form. */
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

    @Test fun newShopRegistersWithTheEmailCodeAndIsSignedIn() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("নিবন্ধন করুন").fetchSemanticsNodes().isNotEmpty() }
        tap("নিবন্ধন করুন")
        // ধাপ ১: ভুল মোবাইল নম্বর আটকে যায়
        type("মালিকের পূর্ণ নাম", "Rahim Uddin")
        type("মোবাইল নম্বর", "0171234")
        type("ইমেইল *", "rahim@shop.test")
        pickPhoto("মালিকের ছবি *")
        tap("পরবর্তী ধাপ →")
        compose.onNodeWithText("সঠিক মোবাইল নম্বর দিন (১১ সংখ্যা, ০১ দিয়ে শুরু)").assertExists()
        field("মোবাইল নম্বর").performTextInput("5678")
        tap("পরবর্তী ধাপ →")
        // ধাপ ২
        type("দোকানের নাম", "Rahim Store")
        tapInForm("বেছে নিন")
        tap("মুদি দোকান")
        pickPhoto("দোকানের ছবি *")
        tap("পরবর্তী ধাপ →")
        // ধাপ ৩: লোকেশন ছাড়াই
        type("দোকানের ঠিকানা", "12 Station Road")
        type("জেলা/শহর", "Dhaka")
        type("পাসওয়ার্ড", "secret1", exact = true)
        type("পাসওয়ার্ড নিশ্চিত করুন", "secret1")
        tapInForm("আমি শর্তাবলী ও গোপনীয়তা নীতিতে সম্মত")
        // ধাপ ৩-এর বোতাম কোড পাঠায়
        tap("✓ রেজিস্ট্রেশন সম্পন্ন")
        compose.waitUntil(10_000) { StubServer.lastOtp("rahim@shop.test") != null }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("rahim@shop.test").fetchSemanticsNodes().size == 1 }
        // ধাপ ৪: ইমেইলে যাওয়া কোড (স্টাবের লগে)
        type("৬ সংখ্যার যাচাইকোড", StubServer.lastOtp("rahim@shop.test")!!)
        tap("✓ রেজিস্ট্রেশন সম্পন্ন")

        // সফল হলে হোম, শিরোনামে দোকানের নাম; সেশন সংরক্ষিত
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Rahim Store").fetchSemanticsNodes().isNotEmpty() }
        assertNotNull(runBlocking { compose.activity.session.token.first() })
        val user = StubServer.store.users.values.single()
        assertEquals("01712345678", user.phone)
        assertEquals("rahim@shop.test", user.email)
    }
}
