/*
 * A stand-in for the app's REST server, for runs and tests here: the data version and the sync
 * snapshot (hydrate) of the current business, both taken from its stored records.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.DataVersionDto
import java.time.Instant
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun Router.syncRoutes() {
    get("data-version") { data(DataVersionDto(biz.version)) }

    // Full snapshot without `since`; with the generated_at of an earlier snapshot, only what
    // changed after it (rows added or edited, ids removed).
    get("sync/snapshot") {
        val b = biz
        val since = query["since"]?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
        val now = b.tick()
        buildJsonObject {
            put("generated_at", Instant.ofEpochMilli(now).toString())
            put("full", since == null)
            put("products", data(b.products.changedSince(since)))
            put("parties", data(b.parties.changedSince(since)))
            put("transactions", data(b.transactions.changedSince(since)))
            put("brands", data(b.brands.changedSince(since)))
            put("categories", data(b.categories.changedSince(since)))
            put("units", data(b.units.changedSince(since)))
            put("warehouses", data(b.warehouses.changedSince(since)))
            put("plan", data(b.planStatus()))
            put("deleted_product_ids", data(b.products.removedSince(since)))
            put("deleted_party_ids", data(b.parties.removedSince(since)))
            put("deleted_transaction_ids", data(b.transactions.removedSince(since)))
        }
    }
}
