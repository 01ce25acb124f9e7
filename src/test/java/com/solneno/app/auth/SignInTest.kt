/*
 * Signs in through the app's login form and checks the result: a correct password leaves a
 * business name and a token in the session, a wrong one shows the server's message, and an empty
 * phone shows the form's own validation text.
 */
package com.solneno.app.auth

import com.solneno.app.AppHarness
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Sign in from the app's start against the stub server. */
class SignInTest : AppHarness() {
    @Test fun goodPasswordSignsIn() {
        signIn()
        assertEquals("Rahim Store", runBlocking { session.businessName.first() })
        assertNotNull(runBlocking { session.token.first() })
    }

    @Test fun wrongPasswordShowsTheServersMessage() {
        registerShop()
        submitLogin(PHONE, "not-it")
        waitForText("Wrong mobile/e-mail or password.")
    }

    @Test fun emptyPhoneShowsTheFormsOwnError() {
        submitLogin("", PASSWORD)
        waitForText("Enter mobile number")
    }
}
