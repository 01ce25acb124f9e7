/*
 * A stand-in for the app's REST server, for runs and tests here: its in-memory records.
 * Users, sign-in tokens, registration codes and devices are server-wide; everything else is kept
 * per business (BizData) in tables that assign ids and remember when each row changed, so the
 * data version and the sync snapshot follow the stored records.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PendingPlanDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.data.remote.dto.UserDto
import com.solneno.app.data.remote.dto.WarehouseDto
import java.time.LocalDate

class StubUser(
    val id: Int,
    var name: String,
    var phone: String,
    var email: String?,
    var password: String,
    var currentBusinessId: Int? = null,
) {
    fun dto() = UserDto(id, name, phone, email, currentBusinessId)
}

/** A registered push device of a user. */
class StubDevice(val userId: Int, val token: String, val platform: String, val name: String?)

class StubStore {
    private var lastId = 0

    /** Ids are unique across the whole server, like a database's auto-increment. */
    fun nextId(): Int = ++lastId

    val users = LinkedHashMap<Int, StubUser>()
    /** Bearer token -> user id. */
    val tokens = HashMap<String, Int>()
    /** E-mail (lower case) -> the last registration code sent to it. */
    val otps = HashMap<String, String>()
    /** User id -> the pending forgotten-password reset (PasswordRoutes.kt). */
    val resets = HashMap<Int, StubReset>()
    val devices = LinkedHashMap<String, StubDevice>()
    val businesses = LinkedHashMap<Int, BizData>()

    /** A user by phone or e-mail, as the login field takes either. */
    fun userByLogin(login: String): StubUser? {
        val l = login.trim()
        return users.values.firstOrNull { it.phone == l || (it.email != null && it.email.equals(l, ignoreCase = true)) }
    }

    fun businessesOf(user: StubUser): List<BizData> = businesses.values.filter { it.ownerId == user.id }

    /** The user's businesses as the app reads them, the current one marked selected. */
    fun businessDtos(user: StubUser): List<BusinessDto> = businessesOf(user).map { it.dto(user) }

    fun newBusiness(owner: StubUser, info: BusinessDto): BizData {
        val id = nextId()
        return BizData(this, id, owner.id, info.copy(id = id)).also { businesses[id] = it }
    }
}

/** One business's records. */
class BizData(val store: StubStore, val id: Int, val ownerId: Int, var info: BusinessDto) {
    /** Plan slug ("free" until a test grants a paid one) and the day a paid plan ends. */
    var plan = "free"
    var paidUntil: LocalDate? = null
    /** A checkout waiting for approval (never approved here). */
    var pendingPlan: PendingPlanDto? = null

    fun dto(user: StubUser) = info.copy(isSelected = id == user.currentBusinessId)

    /** Bumped on every change to this business's records (GET data-version). */
    var version = 1L
        private set

    /** Change clock in epoch millis, strictly increasing; sync/snapshot's `since` compares with it. */
    var clock = System.currentTimeMillis()
        private set

    /** Records a change: a new data version and a fresh change stamp. */
    fun touch(): Long {
        version++
        return tick()
    }

    /** Advances the clock to now (and past its last value) without a new version. */
    fun tick(): Long {
        clock = maxOf(System.currentTimeMillis(), clock + 1)
        return clock
    }

    val tables = LinkedHashMap<String, Table<*>>()

    /** The table [name]; [withId] puts the assigned id into a row. */
    @Suppress("UNCHECKED_CAST")
    fun <T> table(name: String, withId: (T, Int) -> T): Table<T> = tables.getOrPut(name) { Table(this, withId) } as Table<T>

    val products get() = table<ProductDto>("products") { r, id -> r.copy(id = id) }
    val parties get() = table<PartyDto>("parties") { r, id -> r.copy(id = id) }
    val transactions get() = table<TransactionDto>("transactions") { r, id -> r.copy(id = id) }
    val brands get() = table<BrandDto>("brands") { r, id -> r.copy(id = id) }
    val categories get() = table<CategoryDto>("categories") { r, id -> r.copy(id = id) }
    val units get() = table<UnitDto>("units") { r, id -> r.copy(id = id) }
    val warehouses get() = table<WarehouseDto>("warehouses") { r, id -> r.copy(id = id) }
}

/** Rows of one kind in one business: ids assigned on add, 404 for a missing id, change stamps kept. */
class Table<T>(private val biz: BizData, private val withId: (T, Int) -> T) {
    private val rows = LinkedHashMap<Int, T>()
    private val stamps = HashMap<Int, Long>()
    private val removed = LinkedHashMap<Int, Long>()

    val size get() = rows.size
    fun all(): List<T> = rows.values.toList()
    operator fun get(id: Int): T? = rows[id]

    /** The row [id]; 404 with the envelope's message when there is none. */
    fun find(id: Int): T = rows[id] ?: throw StubError(404, "Record $id not found.")

    fun add(row: T): T {
        val id = biz.store.nextId()
        return withId(row, id).also { rows[id] = it; stamps[id] = biz.touch() }
    }

    fun update(id: Int, row: T): T {
        find(id)
        return withId(row, id).also { rows[id] = it; stamps[id] = biz.touch() }
    }

    fun remove(id: Int): T = find(id).also {
        rows.remove(id); stamps.remove(id); removed[id] = biz.touch()
    }

    /** Rows added or changed after [since] (a change stamp); all rows for null. */
    fun changedSince(since: Long?): List<T> = if (since == null) all() else rows.filterKeys { stamps.getValue(it) > since }.values.toList()

    /** Ids removed after [since]. */
    fun removedSince(since: Long?): List<Int> = if (since == null) emptyList() else removed.filterValues { it > since }.keys.toList()
}
