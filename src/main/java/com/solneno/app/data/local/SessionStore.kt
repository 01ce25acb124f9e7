/*
 * Stores the login session, cached server JSON blobs and device preferences in a Preferences
 * DataStore. Most values are exposed both as a Flow for observers and as a one-shot suspend read
 * that takes the current snapshot with first(). Writes go through dataStore.edit. Token, business
 * id and business name are also mirrored in volatile fields so that non-suspending code can read
 * them. Those fast reads return null until warm(), save(), setBusiness() or clear() has filled the
 * mirror.
 */
package com.solneno.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.solneno.app.data.remote.dto.AppConfigDto
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import com.solneno.app.util.EscPos

/** Persisted login session + local UI prefs (DataStore). */
@Singleton
class SessionStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Each key's name string is what identifies the value on disk, so renaming a key leaves
     * previously saved data unreachable. clear() picks the values it keeps by these same key
     * objects.
     */
    internal object Keys {
        val TOKEN = stringPreferencesKey("token")
        val USER_NAME = stringPreferencesKey("user_name")
        val BUSINESS_ID = intPreferencesKey("business_id")
        val BUSINESS_NAME = stringPreferencesKey("business_name")
        val THEME = stringPreferencesKey("theme")
        val LOCALE = stringPreferencesKey("locale")
        val VARIANTS_JSON = stringPreferencesKey("variants_json")
        val VARIANTS_AT = longPreferencesKey("variants_at")
        val RECEIPT_JSON = stringPreferencesKey("receipt_json")
        val FAV_ORDER = stringPreferencesKey("fav_order")   // CSV
        val SLIP_STYLE = stringPreferencesKey("slip_style") // "detailed" when unset
        val PRINTER_ADDR = stringPreferencesKey("printer_addr")
        val PRINTER_NAME = stringPreferencesKey("printer_name")
        val PRINTER_WIDTH = intPreferencesKey("printer_width")
        val AUTO_PRINT = booleanPreferencesKey("auto_print")
        val BRAND_JSON = stringPreferencesKey("brand_json")
        val PAY_METHODS_JSON = stringPreferencesKey("pay_methods_json")
        val APP_CONFIG_JSON = stringPreferencesKey("app_config_json")
        val PLAN_JSON = stringPreferencesKey("plan_json")
        val APP_LOCK = booleanPreferencesKey("app_lock")
        val ALARM_NOTIFS = booleanPreferencesKey("alarm_notifs")
        val LAST_HYDRATE = stringPreferencesKey("last_hydrate")
        val LAST_HYDRATE_AT = longPreferencesKey("last_hydrate_at")
        val DATA_VERSION = longPreferencesKey("data_version")
    }

    val token: Flow<String?> = TokenFlow(context.dataStore.data)
    val businessId: Flow<Int?> = BusinessIdFlow(context.dataStore.data)
    val businessName: Flow<String?> = BusinessNameFlow(context.dataStore.data)
    val userName: Flow<String?> = UserNameFlow(context.dataStore.data)
    val theme: Flow<String> = ThemeFlow(context.dataStore.data)
    val locale: Flow<String> = LocaleFlow(context.dataStore.data)
    val variantsJson: Flow<String?> = VariantsJsonFlow(context.dataStore.data)
    val receiptJson: Flow<String?> = ReceiptJsonFlow(context.dataStore.data)
    /** Saved favourite order as product ids (from the stored CSV). */
    val favOrder: Flow<List<Int>> = FavOrderFlow(context.dataStore.data).map { csv -> csv.split(",").mapNotNull { it.trim().toIntOrNull() } }
    val slipStyle: Flow<String> = SlipStyleFlow(context.dataStore.data)
    /**
     * These flows map the raw key, so they emit null when the key is unset. Unlike
     * printerBlocking(), printerWidth applies no default width. They re-emit on every DataStore
     * update, including edits to unrelated keys, because map does not filter repeated values.
     */
    val printerAddress: Flow<String?> = context.dataStore.data.map { it[Keys.PRINTER_ADDR] }
    val printerName: Flow<String?> = context.dataStore.data.map { it[Keys.PRINTER_NAME] }
    val printerWidth: Flow<Int?> = context.dataStore.data.map { it[Keys.PRINTER_WIDTH] }
    val autoPrint: Flow<Boolean?> = context.dataStore.data.map { it[Keys.AUTO_PRINT] }
    val brandJson: Flow<String?> = context.dataStore.data.map { it[Keys.BRAND_JSON] }
    val payMethodsJson: Flow<String?> = context.dataStore.data.map { it[Keys.PAY_METHODS_JSON] }
    val appConfigJson: Flow<String?> = context.dataStore.data.map { it[Keys.APP_CONFIG_JSON] }
    val planJson: Flow<String?> = PlanJsonFlow(context.dataStore.data)
    val appLock: Flow<Boolean> = AppLockFlow(context.dataStore.data)
    val alarmNotifs: Flow<Boolean> = AlarmNotifsFlow(context.dataStore.data)

    /** Theme override. */
    suspend fun setTheme(value: String) {
        context.dataStore.edit(SetTheme(value))
    }

    /** Session language tag. */
    suspend fun setLocale(value: String) {
        context.dataStore.edit(SetLocale(value))
    }

    /** Cached product-variant map, JSON blob; also stamps the save time. */
    suspend fun saveVariants(json: String) {
        context.dataStore.edit(SaveVariants(json))
    }

    /**
     * Returns the milliseconds elapsed since the time stored under VARIANTS_AT, for example 61,000
     * minus a stamp of 1,000 gives 60,000. With no stamp it returns Long.MAX_VALUE, so any "older
     * than N" check treats a missing cache as stale. A clock moved backwards can give a negative
     * age.
     */
    suspend fun variantsAge(): Long {
        val t = context.dataStore.data.first()[Keys.VARIANTS_AT] ?: return Long.MAX_VALUE
        return System.currentTimeMillis() - t
    }

    /**
     * Despite the name, this suspends rather than blocks: it reads the current snapshot once and
     * does not observe later changes.
     */
    suspend fun variantsJsonBlocking(): String? =
        context.dataStore.data.first()[Keys.VARIANTS_JSON]

    suspend fun saveReceipt(json: String) {
        context.dataStore.edit { saveReceipt(json, it) }
    }

    suspend fun receiptJsonBlocking(): String? =
        context.dataStore.data.first()[Keys.RECEIPT_JSON]

    /** Favourite order, as CSV. */
    suspend fun saveFavOrder(csv: String) {
        context.dataStore.edit { saveFavOrder(csv, it) }
    }

    /**
     * Returns the raw CSV, or "" when unset. The favOrder flow parses the same value: " 3, x,5"
     * becomes [3, 5], because blank and non-numeric entries are dropped, and "" becomes an empty
     * list.
     */
    suspend fun favOrderBlocking(): String = context.dataStore.data.first()[Keys.FAV_ORDER] ?: ""

    /** Slip style; read back as "detailed" when unset. */
    suspend fun setSlipStyle(value: String) {
        context.dataStore.edit(SetSlipStyle(value))
    }

    suspend fun slipStyleBlocking(): String = context.dataStore.data.first()[Keys.SLIP_STYLE] ?: "detailed"

    /** Paired printer (address/name + width). */
    suspend fun savePrinter(address: String?, name: String?, width: Int) {
        context.dataStore.edit { savePrinter(address, name, width, it) }
    }

    /** Auto-print toggle. */
    suspend fun setAutoPrint(value: Boolean) {
        context.dataStore.edit(SetAutoPrint(value))
    }

    /**
     * The address and name stay null when never saved. The width falls back to EscPos.DOTS_58MM,
     * so callers always get a usable width.
     */
    suspend fun printerBlocking(): Triple<String?, String?, Int> {
        val p = context.dataStore.data.first()
        return Triple(p[Keys.PRINTER_ADDR], p[Keys.PRINTER_NAME], p[Keys.PRINTER_WIDTH] ?: EscPos.DOTS_58MM)
    }

    /**
     * Returns false when the toggle has never been written.
     */
    suspend fun autoPrintBlocking(): Boolean = context.dataStore.data.first()[Keys.AUTO_PRINT] ?: false

    /** Branding, JSON blob. */
    suspend fun saveBrand(json: String) {
        context.dataStore.edit { saveBrand(json, it) }
    }

    suspend fun brandJsonBlocking(): String? =
        context.dataStore.data.first()[Keys.BRAND_JSON]

    /** Payment methods, JSON blob. */
    suspend fun savePayMethods(json: String) {
        context.dataStore.edit { savePayMethods(json, it) }
    }

    suspend fun payMethodsJsonBlocking(): String? =
        context.dataStore.data.first()[Keys.PAY_METHODS_JSON]

    /** App config, JSON blob. */
    suspend fun saveAppConfig(json: String) {
        context.dataStore.edit { saveAppConfig(json, it) }
    }

    /**
     * ignoreUnknownKeys lets extra fields in the stored JSON decode without error. Any other
     * decode failure, such as malformed text or a missing required field, yields null, the same
     * result as having no saved config.
     */
    suspend fun appConfigBlocking(): AppConfigDto? {
        val s = context.dataStore.data.first()[Keys.APP_CONFIG_JSON] ?: return null
        return runCatching {
            Json { ignoreUnknownKeys = true }
                .decodeFromString(AppConfigDto.serializer(), s)
        }.getOrNull()
    }

    /** Plan, JSON blob. */
    suspend fun savePlan(json: String) {
        context.dataStore.edit { savePlan(json, it) }
    }

    /** App lock toggle. */
    suspend fun setAppLock(value: Boolean) {
        context.dataStore.edit(SetAppLock(value))
    }

    suspend fun appLockBlocking(): Boolean = context.dataStore.data.first()[Keys.APP_LOCK] ?: false

    /** Alarm notifications toggle. */
    suspend fun setAlarmNotifs(value: Boolean) {
        context.dataStore.edit(SetAlarmNotifs(value))
    }

    /** ISO timestamp of the last hydrate. */
    suspend fun lastHydrateIso(): String? =
        context.dataStore.data.first()[Keys.LAST_HYDRATE]

    /**
     * Uses the same arithmetic as variantsAge(), on the LAST_HYDRATE_AT stamp: it returns
     * Long.MAX_VALUE when no stamp exists.
     */
    suspend fun lastHydrateAge(): Long {
        val t = context.dataStore.data.first()[Keys.LAST_HYDRATE_AT] ?: return Long.MAX_VALUE
        return System.currentTimeMillis() - t
    }

    suspend fun saveLastHydrate(iso: String) {
        context.dataStore.edit { saveLastHydrate(iso, it) }
    }

    /**
     * Returns 0L when no version has been saved.
     */
    suspend fun dataVersion(): Long =
        context.dataStore.data.first()[Keys.DATA_VERSION] ?: 0L

    suspend fun saveDataVersion(v: Long) {
        context.dataStore.edit { saveDataVersion(v, it) }
    }

    // In-memory mirror of the session fields. warm() seeds it; save()/setBusiness()/clear() update it.
    @Volatile private var memoryToken: String? = null
    @Volatile private var memoryBusinessId: Int? = null
    @Volatile private var memoryBusinessName: String? = null
    /**
     * Once this is true, warm() skips the disk read. From then on the fast reads change only
     * through save(), setBusiness() and clear(), the methods in this class that assign the mirror.
     */
    @Volatile private var memoryReady = false

    /**
     * The first check avoids a disk read once the mirror is filled. The second check, made after
     * the suspending read, keeps a concurrent save() from being overwritten with the older
     * snapshot. memoryReady is written last, so a reader that sees it true also sees the three
     * assigned fields.
     */
    suspend fun warm() {
        if (memoryReady) return
        val p = context.dataStore.data.first()
        // A save() during the read may already have filled the mirror.
        if (!memoryReady) {
            memoryToken = p[Keys.TOKEN]
            memoryBusinessId = p[Keys.BUSINESS_ID]
            memoryBusinessName = p[Keys.BUSINESS_NAME]
            memoryReady = true
        }
    }

    /** Synchronous, in-memory reads. */
    fun tokenFast(): String? = memoryToken
    /**
     * These return null both when nothing is stored and when the mirror has not been filled yet;
     * callers cannot tell the two cases apart.
     */
    fun businessIdFast(): Int? = memoryBusinessId
    fun businessNameFast(): String? = memoryBusinessName

    /** Suspending reads that warm the mirror first. */
    suspend fun tokenBlocking(): String? { warm(); return memoryToken }
    /**
     * Each call pays for a disk read only the first time; after that it returns the mirror
     * directly.
     */
    suspend fun businessIdBlocking(): Int? { warm(); return memoryBusinessId }
    suspend fun businessNameBlocking(): String? { warm(); return memoryBusinessName }

    /**
     * A null argument leaves the stored value untouched rather than removing it. The mirror is
     * read back from the edited preferences, so it holds the merged result. For example,
     * save(null, null, 7, null) keeps the existing token and business name and sets the business
     * id to 7.
     */
    suspend fun save(token: String?, userName: String?, businessId: Int?, businessName: String?) {
        context.dataStore.edit {
            if (token != null) it[Keys.TOKEN] = token
            if (userName != null) it[Keys.USER_NAME] = userName
            if (businessId != null) it[Keys.BUSINESS_ID] = businessId
            if (businessName != null) it[Keys.BUSINESS_NAME] = businessName
            // The mirror is filled before DataStore publishes the new token: a screen that reacts
            // to the stored token (start destination "home") must find it in tokenFast() for its
            // first request.
            memoryToken = it[Keys.TOKEN]
            memoryBusinessId = it[Keys.BUSINESS_ID]
            memoryBusinessName = it[Keys.BUSINESS_NAME]
            memoryReady = true
        }
    }

    /**
     * The mirror is assigned only after edit returns. If the write throws, the mirror keeps its
     * previous business.
     */
    suspend fun setBusiness(id: Int, name: String) {
        context.dataStore.edit(SetBusiness(id, name))
        memoryBusinessId = id
        memoryBusinessName = name
        memoryReady = true
    }

    /**
     * The user name is not mirrored; it can be read only through the userName flow.
     */
    suspend fun setUserName(name: String) {
        context.dataStore.edit(SetUserName(name))
    }

    /** Full logout — but keeps language + theme preferences. */
    suspend fun clear() {
        // Besides theme and locale, this set also names branding, payment methods, app config, the
        // lock and alarm toggles, printer setup, slip style and the favourite order. Not listed
        // are TOKEN, USER_NAME, BUSINESS_ID, BUSINESS_NAME, the variants and receipt caches,
        // PLAN_JSON, the hydrate stamps and DATA_VERSION.
        val keep = setOf(
            Keys.THEME, Keys.LOCALE,
            Keys.BRAND_JSON, Keys.PAY_METHODS_JSON, Keys.APP_CONFIG_JSON,
            Keys.APP_LOCK, Keys.ALARM_NOTIFS,
            // CPD preferences → survive logout
            Keys.SLIP_STYLE, Keys.PRINTER_ADDR, Keys.PRINTER_NAME, Keys.PRINTER_WIDTH, Keys.AUTO_PRINT,
            Keys.FAV_ORDER
        )
        context.dataStore.edit { clearSessionPreferences(keep, it) }
        // The mirror is reset after the edit, and memoryReady is set true so that a later warm()
        // does not reload from disk. If the edit throws, the mirror keeps the old session.
        memoryToken = null
        memoryBusinessId = null
        memoryBusinessName = null
        memoryReady = true
    }
}
