/*
 * A stand-in for the app's REST server, for runs and tests here: resetting a forgotten password.
 * No SMS or e-mail leaves: the 6-digit code is printed to the stub's log and sent back as
 * debug_code, which the app's dev banner shows. A code lives 10 minutes and verifies once; the
 * reset token it gives sets the password once.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.ForgotPasswordData
import com.solneno.app.data.remote.dto.ForgotPasswordRequest
import com.solneno.app.data.remote.dto.ResetPasswordRequest
import com.solneno.app.data.remote.dto.VerifyCodeData
import com.solneno.app.data.remote.dto.VerifyCodeRequest
import java.security.SecureRandom

/** How long a reset code and its token stay good. */
const val RESET_CODE_TTL_MS = 10 * 60 * 1000L

private val random = SecureRandom()

/** A user's pending reset: the code sent, when it lapses, and the token once the code verified. */
class StubReset(val userId: Int, val code: String, var expiresAt: Long, var token: String? = null)

/** The account [identifier] names: an e-mail, or a mobile number in any of 01…, 8801…, +880 1… forms. */
private fun Call.accountOf(identifier: String): StubUser {
    val id = identifier.trim()
    val login = if ('@' in id) id else id.filter(Char::isDigit).removePrefix("88").let { if (it.startsWith("1")) "0$it" else it }
    return store.userByLogin(login) ?: throw StubError(404, "No account with this mobile number or e-mail.")
}

/** The user's pending reset, refused once it has lapsed. */
private fun Call.pendingReset(user: StubUser): StubReset {
    val r = store.resets[user.id] ?: throw StubError(422, "Ask for a reset code first.")
    if (System.currentTimeMillis() > r.expiresAt) {
        store.resets.remove(user.id)
        throw StubError(422, "The code has expired. Ask for a new one.")
    }
    return r
}

fun Router.passwordRoutes() {
    // A new request replaces any earlier code.
    post("forgot-password", auth = false) {
        val r = body<ForgotPasswordRequest>()
        val user = accountOf(r.identifier)
        val code = (100000 + random.nextInt(900000)).toString()
        store.resets[user.id] = StubReset(user.id, code, System.currentTimeMillis() + RESET_CODE_TTL_MS)
        val channel = if ('@' in r.identifier) "email" else "sms"
        StubServer.log("password reset code for ${r.identifier.trim()}: $code (no $channel is sent)")
        data(ForgotPasswordData(channel = channel, debugCode = code))
    }

    post("verify-reset-code", auth = false) {
        val r = body<VerifyCodeRequest>()
        val reset = pendingReset(accountOf(r.identifier))
        if (reset.token != null) throw StubError(422, "This code was already used. Ask for a new one.")
        if (r.code.trim() != reset.code) throw StubError(422, "The code is wrong.")
        reset.token = ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        data(VerifyCodeData(reset.token!!))
    }

    post("reset-password", auth = false) {
        val r = body<ResetPasswordRequest>()
        val user = accountOf(r.identifier)
        val reset = pendingReset(user)
        if (reset.token == null || reset.token != r.token) throw StubError(422, "Verify the code first.")
        if (r.password.length < 6) throw StubError(422, "The password must be at least 6 characters.")
        user.password = r.password
        store.resets.remove(user.id)
        done()
    }
}
