/*
 * A stand-in for the app's REST server, for runs and tests here: the business logo (upload and
 * the image it serves back, used on receipts) and the signed-in user's password change.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.BusinessLogoDto
import com.solneno.app.data.remote.dto.PasswordChangeRequest
import com.solneno.app.data.remote.dto.ReceiptBrandingDto

fun Router.businessProfileRoutes() {
    post("business/logo") {
        val part = Multipart.parse(headers["content-type"].orEmpty(), bodyBytes)["logo"]
        if (part == null || part.fileName == null || part.bytes.isEmpty()) throw StubError(422, "The logo field is required.")
        val b = biz
        b.logo = part.bytes
        val url = "${StubServer.baseUrl}business/${b.id}/logo.jpg"
        // রসিদেও এই লোগো: receipt branding-এর logo_url একই
        b.info = b.info.copy(logoUrl = url, receipt = (b.info.receipt ?: ReceiptBrandingDto()).copy(logoUrl = url))
        b.touch()
        data(BusinessLogoDto(url))
    }

    get("business/{id}/logo.jpg", auth = false) {
        throw StubFileReply(store.businesses[intParam("id")]?.logo ?: throw StubError(404, "No logo."), "image/jpeg")
    }

    // Other devices' sign-ins end; this one stays signed in.
    post("profile/password") {
        val r = body<PasswordChangeRequest>()
        if (r.currentPassword != user.password) throw StubError(422, "The current password is incorrect.")
        if (r.password.length < 6) throw StubError(422, "The password must be at least 6 characters.")
        if (r.password != r.passwordConfirmation) throw StubError(422, "The password confirmation does not match.")
        user.password = r.password
        store.tokens.entries.removeIf { it.value == user.id && it.key != token }
        done()
    }
}
