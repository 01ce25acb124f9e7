/*
 * A stand-in for the app's REST server, for runs and tests here: sign-up, sign-in and devices.
 * No SMS or e-mail leaves: the registration code is printed to the stub's log (and kept for tests,
 * StubServer.lastOtp); a registered phone or e-mail signs in with its own password.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AuthData
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.DeviceRequest
import com.solneno.app.data.remote.dto.LoginRequest
import com.solneno.app.data.remote.dto.MeData
import com.solneno.app.data.remote.dto.OtpSentDto
import com.solneno.app.data.remote.dto.RegisterOtpRequest
import com.solneno.app.data.remote.dto.RegisterRequest
import java.security.SecureRandom
import kotlinx.serialization.json.jsonPrimitive

private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val random = SecureRandom()

/** A new bearer token for [user]. */
fun StubStore.newToken(user: StubUser): String =
    ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }.also { tokens[it] = user.id }

/** What login and register answer: the current business first, as the app takes the first one. */
fun StubStore.authData(user: StubUser, token: String): AuthData {
    val own = businessDtos(user).sortedByDescending { it.isSelected }
    return AuthData(user.dto(), token, own.firstOrNull(), own)
}

fun Router.authRoutes() {
    post("register/otp", auth = false) {
        val email = body<RegisterOtpRequest>().email.trim().lowercase()
        if (!EMAIL.matches(email)) throw StubError(422, "Enter a valid e-mail address.")
        if (store.userByLogin(email) != null) throw StubError(422, "This e-mail is already registered.")
        val code = (100000 + random.nextInt(900000)).toString()
        store.otps[email] = code
        StubServer.log("registration code for $email: $code (no e-mail is sent)")
        data(OtpSentDto(sent = true, needed = true, cooldown = 60))
    }

    // JSON body or multipart (text fields + owner/shop photos); both carry RegisterRequest's keys.
    post("register", auth = false) {
        val r = body<RegisterRequest>()
        val phone = r.phone.trim()
        val email = r.email.trim().lowercase()
        val problem = when {
            r.name.isBlank() -> "The name field is required."
            r.businessName.isBlank() -> "The business name field is required."
            phone.isEmpty() -> "The phone field is required."
            r.password.length < 6 -> "The password must be at least 6 characters."
            store.userByLogin(phone) != null -> "This mobile number is already registered."
            email.isNotEmpty() && store.userByLogin(email) != null -> "This e-mail is already registered."
            else -> null
        }
        problem?.let { throw StubError(422, it) }
        val sent = store.otps[email] ?: throw StubError(422, "Ask for the e-mail code first.")
        if (r.otpCode?.trim() != sent) throw StubError(422, "The e-mail code does not match.")
        store.otps.remove(email)
        val user = StubUser(store.nextId(), r.name.trim(), phone, email.ifEmpty { null }, r.password)
        store.users[user.id] = user
        val address = listOfNotNull(r.address.trim(), r.area?.trim(), r.city.trim()).filter { it.isNotEmpty() }.joinToString(", ")
        val biz = store.newBusiness(user, BusinessDto(name = r.businessName.trim(), category = r.category, phone = phone,
            email = email.ifEmpty { null }, address = address))
        user.currentBusinessId = biz.id
        data(store.authData(user, store.newToken(user)))
    }

    post("login", auth = false) {
        val r = body<LoginRequest>()
        val user = store.userByLogin(r.login)
        // 200 with success=false: the app shows the server's own message only in that form
        if (user == null || user.password != r.password) throw StubError(200, "Wrong mobile/e-mail or password.")
        data(store.authData(user, store.newToken(user)))
    }

    post("logout") {
        store.tokens.remove(token)
        done()
    }

    get("me") {
        data(MeData(user.dto(), store.businessDtos(user), user.currentBusinessId?.let { store.businesses[it]?.dto(user) }))
    }

    post("devices") {
        val d = body<DeviceRequest>()
        if (d.token.isBlank()) throw StubError(422, "The token field is required.")
        store.devices[d.token] = StubDevice(user.id, d.token, d.platform, d.deviceName)
        done()
    }

    delete("devices") {
        val t = bodyJson()["token"]?.jsonPrimitive?.content.orEmpty()
        if (store.devices[t]?.userId != user.id) throw StubError(404, "Device not registered.")
        store.devices.remove(t)
        done()
    }
}
