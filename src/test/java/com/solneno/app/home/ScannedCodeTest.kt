/*
 * Scanning a web-login code, end to end: the test signs in, asks the stub for a fresh qr-login
 * token, types that token into the scanner's Barcode field, confirms it, and then reads the token
 * back from the stub to see it marked claimed. The get helper fetches a path under the harness's
 * baseUrl with the JDK HTTP client and returns the body text.
 */
package com.solneno.app.home

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import org.junit.Assert.assertTrue
import org.junit.Test

/** Home picks up the code the scanner hands back: a web-login QR is claimed for this user. */
class ScannedCodeTest : AppHarness() {
    @Test fun aScannedWebLoginCodeIsClaimed() {
        signIn()
        // The token is cut from the raw JSON answer with a regex, and the !! fails the test at
        // once if the answer has no token field.
        val token = Regex("\"token\":\"([^\"]+)\"").find(post("qr-login", "{}"))!!.groupValues[1]
        compose.onNodeWithContentDescription("Scan").performClick()
        compose.onNode(hasSetTextAction() and hasText("Barcode")).performTextInput(token)
        compose.onNodeWithText("Use this code").performClick()
        waitForText("Logged in on web")
        // The claim is checked on the server side, so the test shows more than the app's own
        // message.
        assertTrue(get("qr-login/$token").contains("\"claimed\":true"))
    }

    private fun get(path: String) = java.net.http.HttpClient.newHttpClient().send(
        java.net.http.HttpRequest.newBuilder(java.net.URI.create(baseUrl + path)).build(),
        java.net.http.HttpResponse.BodyHandlers.ofString(),
    ).body()
}
