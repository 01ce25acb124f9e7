/*
 * A stand-in for the app's REST server, for runs and tests here: the data version and the sync
 * snapshot (hydrate) of the current business, both taken from its stored records.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.DataVersionDto
import com.solneno.app.data.remote.dto.SyncSnapshotDto
import java.time.Instant

fun Router.syncRoutes() {
    get("data-version") { data(DataVersionDto(biz.version)) }

    // Full snapshot without `since`; with the generated_at of an earlier snapshot, only what
    // changed after it (rows added or edited, ids removed).
    get("sync/snapshot") {
        val b = biz
        val since = query["since"]?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
        val now = b.tick()
        data(SyncSnapshotDto(
            generatedAt = Instant.ofEpochMilli(now).toString(),
            full = since == null,
            products = b.products.changedSince(since),
            parties = b.parties.changedSince(since),
            transactions = b.transactions.changedSince(since),
            categories = b.categories.changedSince(since),
            brands = b.brands.changedSince(since),
            units = b.units.changedSince(since),
            warehouses = b.warehouses.changedSince(since),
            dashboard = b.dashboardDto(java.time.LocalDate.now().withDayOfMonth(1), java.time.LocalDate.now()),
            receivables = b.receivablesDto(),
            plan = b.planStatus(),
            deletedProductIds = b.products.removedSince(since),
            deletedPartyIds = b.parties.removedSince(since),
            deletedTransactionIds = b.transactions.removedSince(since),
        ))
    }
}
