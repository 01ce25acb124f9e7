/*
 * A stand-in for the app's REST server, for runs and tests here: the signed-in user's businesses
 * (get, update, list, create, switch), business types and the app config.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.BusinessUpdateRequest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Business types offered at sign-up. */
private val BUSINESS_TYPES = listOf(
    "মুদি দোকান", "জেনারেল স্টোর", "ফার্মেসি", "ফ্যাশন বুটিক", "কাপড়ের দোকান", "ইলেকট্রনিক্স", "মোবাইল শপ",
    "হার্ডওয়্যার", "রেস্টুরেন্ট", "ফলমূল ও শাকসবজি", "পাইকারি পণ্য", "অনলাইন শপ", "জুতা ও চামড়াজাত", "অন্যান্য",
)

private fun JsonObject.text(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull?.trim()

/** A business of the signed-in user; 404 for any other id. */
private fun Call.ownBusiness(id: Int): BizData =
    store.businesses[id]?.takeIf { it.ownerId == user.id } ?: throw StubError(404, "Business $id not found.")

fun Router.businessRoutes() {
    get("business") { data(biz.dto(user)) }

    put("business") {
        val b = body<BusinessUpdateRequest>()
        if (b.name.isBlank()) throw StubError(422, "The name field is required.")
        val old = biz.info
        biz.info = old.copy(
            name = b.name.trim(),
            category = b.category ?: old.category,
            phone = b.phone ?: old.phone,
            email = b.email ?: old.email,
            address = b.address ?: old.address,
            currency = b.currency ?: old.currency,
            invoicePrefix = b.billPrefix ?: old.invoicePrefix,
            halkhataDate = b.defaultCalendar ?: old.halkhataDate,
            halkhataStyle = b.moneyStyle ?: old.halkhataStyle,
        )
        biz.touch()
        data(biz.dto(user))
    }

    get("businesses") { data(store.businessDtos(user)) }

    post("businesses") {
        val b = bodyJson()
        val name = b.text("name")
        if (name.isNullOrEmpty()) throw StubError(422, "The name field is required.")
        biz.requireAbility("multi_business")
        biz.requireRoom("businesses")
        val created = store.newBusiness(user, BusinessDto(name = name, category = b.text("category"),
            phone = b.text("phone"), address = b.text("address"), email = biz.info.email))
        data(created.dto(user))
    }

    post("business/switch") {
        val id = bodyJson()["business_id"]?.jsonPrimitive?.intOrNull ?: throw StubError(422, "The business_id field is required.")
        val target = ownBusiness(id)
        user.currentBusinessId = target.id
        data(target.dto(user))
    }

    get("business-categories", auth = false) { data(BUSINESS_TYPES) }

    // Read before and after sign-in: sign-up asks for an e-mail code; the rest keeps its defaults.
    get("app-config", auth = false) { data(AppConfigDto(registrationOpen = true, otpEnabled = true, paymentMethods = payMethods())) }
}
