/*
 * A stand-in for the app's REST server, for runs and tests here: the signed-in user's profile
 * (update, photo, password, delete), the data wipe, the business's saved printers and its queue
 * of offline payments.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.DeletePreviewBiz
import com.solneno.app.data.remote.dto.DeletePreviewData
import com.solneno.app.data.remote.dto.PasswordChangeRequest
import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.PrinterRequest
import com.solneno.app.data.remote.dto.ProfileUpdateRequest
import com.solneno.app.data.remote.dto.PayMethodDto
import com.solneno.app.data.remote.dto.QueuedPaymentDto
import com.solneno.app.data.remote.dto.WipeRequest
import com.solneno.app.util.Qr
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Profile photos by user id. */
private val avatars = HashMap<Int, ByteArray>()

private val BizData.printers get() = table<PrinterDto>("printers") { r, id -> r.copy(id = id) }

private fun roleLabel(role: String) = when (role) { "kitchen" -> "Kitchen"; "label" -> "Label"; else -> "Sale" }

/** What the business holds, counted from its records (for the delete preview). */
private fun BizData.summary() = "${parties.size} parties, ${products.size} products, ${transactions.size} transactions"

/** The site's payment methods for plan payments (set by the site's admin, not through the app). */
private val PAY_METHODS = listOf(
    PayMethodDto(1, "bkash", "বিকাশ", "bKash", account = "01711000111", accountType = "Merchant",
        instructions = "Send {amount} to {account} (bKash Merchant), then enter the sender number and TrxID."),
    PayMethodDto(2, "nagad", "নগদ", "Nagad", account = "01811000222", accountType = "Personal",
        instructions = "Send Money {amount} to {number}."),
)

/** The payment methods with the address of each one's QR picture on this server. */
fun payMethods(): List<PayMethodDto> = PAY_METHODS.map { it.copy(qrUrl = "${StubServer.baseUrl}pay-methods/${it.slug}/qr.png") }

/** A QR of [text] as a PNG: 8 px a module, 4 modules of quiet zone. */
private fun qrPng(text: String): ByteArray {
    val m = Qr.matrix(text) ?: throw StubError(422, "Too long for a QR.")
    val cell = 8; val side = (m.size + 8) * cell
    val img = BufferedImage(side, side, BufferedImage.TYPE_INT_RGB)
    for (y in 0 until side) for (x in 0 until side) {
        val my = y / cell - 4; val mx = x / cell - 4
        val dark = my in m.indices && mx in m.indices && m[my][mx] == 1
        img.setRGB(x, y, if (dark) 0 else 0xFFFFFF)
    }
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

fun Router.settingsRoutes() {
    get("pay-methods/{slug}/qr.png", auth = false) {
        val m = PAY_METHODS.firstOrNull { it.slug == param("slug") } ?: throw StubError(404, "No such payment method.")
        throw StubFileReply(qrPng("${m.slug}:${m.account}"), "image/png")
    }

    put("profile") {
        val b = body<ProfileUpdateRequest>()
        val name = b.name?.trim()
        if (name.isNullOrEmpty()) throw StubError(422, "The name field is required.")
        val phone = b.phone?.trim()?.takeIf { it.isNotEmpty() }
        if (phone != null && store.users.values.any { it !== user && it.phone == phone }) throw StubError(422, "The phone has already been taken.")
        user.name = name
        phone?.let { user.phone = it }
        user.email = b.email?.trim()?.takeIf { it.isNotEmpty() } ?: user.email
        data(user.dto())
    }

    post("profile/avatar") {
        val file = Multipart.parse(headers["content-type"].orEmpty(), bodyBytes)["file"]
        if (file == null || file.bytes.isEmpty()) throw StubError(422, "The file field is required.")
        avatars[user.id] = file.bytes
        done()
    }

    get("profile/delete-preview") {
        val own = store.businessesOf(user)
        data(DeletePreviewData(own.map { DeletePreviewBiz(it.info.name, it.summary()) },
            own.sumOf { it.parties.size + it.products.size + it.transactions.size }, "Account: ${user.name} (${user.phone})"))
    }

    // The account goes with its businesses and sign-ins; the typed name must be the user's.
    delete("profile") {
        if (body<WipeRequest>().confirmName.trim() != user.name) throw StubError(422, "The name does not match.")
        val u = user
        store.businessesOf(u).forEach { store.businesses.remove(it.id) }
        store.tokens.values.removeAll { it == u.id }
        store.users.remove(u.id)
        avatars.remove(u.id)
        done()
    }

    // Empties the current business's tables; the typed name must be the business's.
    post("wipe") {
        if (body<WipeRequest>().confirmName.trim() != biz.info.name) throw StubError(422, "The business name does not match.")
        val counts = biz.tables.mapValues { (_, t) -> t.size }.filterValues { it > 0 }
        biz.tables.clear()
        biz.touch()
        data(counts)
    }

    get("printers") { data(biz.printers.all()) }

    post("printers") {
        val b = body<PrinterRequest>()
        if (b.name.isBlank() || b.address.isBlank()) throw StubError(422, "The name and address fields are required.")
        if (b.width !in listOf(384, 576)) throw StubError(422, "The width must be 384 or 576.")
        val table = biz.printers
        // একটাই ডিফল্ট প্রিন্টার থাকে
        if (b.isDefault) table.all().filter { it.isDefault }.forEach { table.update(it.id, it.copy(isDefault = false)) }
        data(table.add(PrinterDto(0, b.name.trim(), b.address.trim(), b.deviceName, b.width, b.role, roleLabel(b.role),
            b.isDefault || table.size == 0)))
    }

    delete("printers/{id}") {
        biz.printers.remove(intParam("id"))
        done()
    }

    // A sync records or refuses each payment at once, so the server holds no payment still queued.
    get("offline-payments") { data(emptyList<QueuedPaymentDto>()) }
}
