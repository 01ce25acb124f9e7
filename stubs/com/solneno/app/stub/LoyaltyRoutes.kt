/*
 * A stand-in for the app's REST server, for runs and tests here: loyalty points. A party earns
 * one point per full `earn_per` taka of each stored sale (a sale return takes its points back);
 * redemptions are kept per business. The programme's rules are set on the web panel, which is not
 * here: each business starts with the default rules below, switched on.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.LoyaltyConfig
import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.data.remote.dto.LoyaltyLedgerRow
import com.solneno.app.data.remote.dto.LoyaltyMember
import com.solneno.app.data.remote.dto.LoyaltyPartyDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.RedeemRequest
import com.solneno.app.data.remote.dto.RedeemResultDto
import java.time.LocalDate
import java.util.WeakHashMap
import kotlin.math.floor

/** A redemption: [points] taken off [partyId] for [value] taka. */
class Redemption(val partyId: Int, val points: Int, val value: Double, val date: String)

class LoyaltyData(var config: LoyaltyConfig = LoyaltyConfig(enabled = true, earnPer = 100.0, pointValue = 1.0, minRedeem = 10)) {
    val redeemed = mutableListOf<Redemption>()
    val uuids = HashMap<String, Redemption>()
}

private val loyaltyData = WeakHashMap<BizData, LoyaltyData>()

val BizData.loyalty: LoyaltyData get() = loyaltyData.getOrPut(this) { LoyaltyData() }

/** The party's points entries, newest first: earned per sale, taken back per return, redeemed. */
fun BizData.loyaltyLedger(partyId: Int): List<LoyaltyLedgerRow> {
    val per = loyalty.config.earnPer
    val earned = transactions.all().filter { it.party?.id == partyId && it.type in setOf("sale", "sale_return") }.mapNotNull { t ->
        val pts = floor(t.total / per).toInt()
        if (pts == 0) null
        else if (t.type == "sale") LoyaltyLedgerRow("earn", pts, "Sale ${t.invoiceNo.orEmpty()}".trim(), t.date)
        else LoyaltyLedgerRow("return", -pts, "Return ${t.invoiceNo.orEmpty()}".trim(), t.date)
    }
    val used = loyalty.redeemed.filter { it.partyId == partyId }.map { LoyaltyLedgerRow("redeem", -it.points, "Redeemed", it.date) }
    return (earned + used).sortedByDescending { it.createdAt.orEmpty().take(10) }
}

fun BizData.points(partyId: Int): Int = maxOf(0, loyaltyLedger(partyId).sumOf { it.points })

private fun BizData.member(p: PartyDto): LoyaltyMember {
    val pts = points(p.id)
    return LoyaltyMember(p.id, p.name, p.phone, pts, pts * loyalty.config.pointValue)
}

fun Router.loyaltyRoutes() {
    get("loyalty") {
        val b = biz
        b.requireAbility("loyalty")
        val members = b.parties.all().map { b.member(it) }.filter { it.points > 0 }
        data(LoyaltyDto(b.loyalty.config.enabled, b.loyalty.config, members.sumOf { it.points }, members.size,
            members.sortedByDescending { it.points }.take(20)))
    }

    get("loyalty/party/{id}") {
        val b = biz
        b.requireAbility("loyalty")
        val m = b.member(b.parties.find(intParam("id")))
        data(LoyaltyPartyDto(m, m.points, m.value, b.loyalty.config.minRedeem, b.loyaltyLedger(m.id)))
    }

    post("loyalty/party/{id}/redeem") {
        val b = biz
        b.requireAbility("loyalty")
        val party = b.parties.find(intParam("id"))
        val r = body<RedeemRequest>()
        r.clientUuid?.let { b.loyalty.uuids[it] }?.let { return@post data(RedeemResultDto(it.points, it.value, b.points(party.id))) }
        val cfg = b.loyalty.config
        val have = b.points(party.id)
        when {
            !cfg.enabled -> throw StubError(422, "Loyalty is off.")
            r.points <= 0 -> throw StubError(422, "Enter the points to redeem.")
            r.points < cfg.minRedeem -> throw StubError(422, "At least ${cfg.minRedeem} points can be redeemed.")
            r.points > have -> throw StubError(422, "Only $have points are left.")
        }
        val red = Redemption(party.id, r.points, r.points * cfg.pointValue, LocalDate.now().toString())
        b.loyalty.redeemed += red
        r.clientUuid?.let { b.loyalty.uuids[it] = red }
        b.touch()
        data(RedeemResultDto(red.points, red.value, b.points(party.id)))
    }
}
