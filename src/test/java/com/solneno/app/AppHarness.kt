package com.solneno.app

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.data.local.SessionStore
import com.solneno.app.stub.StubServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import android.content.Context
import android.os.Looper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.datastore.preferences.core.edit
import com.solneno.app.data.local.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drives the app as it starts: the stub server runs on 127.0.0.1 and the app is pointed at it
 * (solneno.api.url), the language is English, then MainActivity is launched under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppHarness {
    lateinit var baseUrl: String

    @get:Rule(order = 0)
    val stub = object : ExternalResource() {
        override fun before() {
            baseUrl = StubServer.start(port = 0)
            System.setProperty("solneno.api.url", baseUrl)
            // Robolectric's network has no internet capability; the app checks it before some calls
            val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
            // DataStore keeps its state across tests in one JVM: each test starts signed out
            runBlocking {
                ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.clear() }
                session.setLocale("en")
            }
        }
        override fun after() = StubServer.stop()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    val session: SessionStore get() = SessionStore(ApplicationProvider.getApplicationContext())

    /** Registers a shop on the stub through its own API (register/otp, then register with the code). */
    fun registerShop(phone: String = PHONE, password: String = PASSWORD, shop: String = "Rahim Store", email: String = "rahim@shop.test") {
        post("register/otp", """{"email":"$email"}""")
        post("register", """{"name":"Rahim","phone":"$phone","email":"$email","password":"$password",
            "business_name":"$shop","category":"Grocery","address":"12 Station Road","city":"Dhaka",
            "otp_code":"${StubServer.lastOtp(email)}"}""")
    }

    fun post(path: String, body: String): String {
        val req = HttpRequest.newBuilder(URI.create(baseUrl + path)).POST(HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json").header("Accept", "application/json").build()
        return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body()
    }

    /** Types into the login form and taps Log in. */
    fun submitLogin(phone: String, password: String) {
        waitForText("Log in")
        if (phone.isNotEmpty()) compose.onNode(hasSetTextAction() and hasText("Mobile number")).performTextInput(phone)
        if (password.isNotEmpty()) compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput(password)
        compose.onNodeWithText("Log in").performScrollTo().performClick()
    }

    /** Registers a shop, signs in through the login screen and waits for home (its bottom bar). */
    fun signIn(phone: String = PHONE, password: String = PASSWORD) {
        registerShop(phone, password)
        submitLogin(phone, password)
        waitForText("More")
    }

    /** Clicks [text] once it is shown, again while a reloading list replaces its rows. */
    fun clickText(text: String, timeoutMs: Long = 15_000) = compose.waitUntil(timeoutMs) {
        runCatching { compose.onNodeWithText(text).performClick() }.isSuccess
    }

    /** Waits for [text], turning the main looper (the app's queued DataStore writes run on it). */
    fun waitForText(text: String, timeoutMs: Long = 15_000) = try {
        compose.waitUntil(timeoutMs) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: Throwable) {
        runCatching { println(compose.onRoot().printToString()) }; throw e
    }

    /** Waits for [text] in the network's answer, not the cached list shown first: the list's refresh spinner is gone. */
    fun waitLoaded(text: String) = try {
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate))
                .fetchSemanticsNodes().isEmpty() && compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: Throwable) {
        runCatching { println(compose.onRoot().printToString()) }; throw e
    }

    /** Waits until the stub is answering nothing and no new request has reached it over 20 polls (200 ms or more). */
    fun waitStubQuiet() {
        var last = -1
        var quiet = 0
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            val n = StubServer.answered.get()
            if (StubServer.inFlight.get() == 0 && n == last) quiet++ else { quiet = 0; last = n }
            quiet >= 20
        }
    }

    companion object {
        const val PHONE = "01712345678"
        const val PASSWORD = "secret1"
    }
}
