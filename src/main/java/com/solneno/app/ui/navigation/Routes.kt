/*
 * Collects every navigation route string in one object. Constants that contain {placeholder} parts
 * are the patterns that destinations are registered under. The helper functions build concrete
 * paths that fill those placeholders. Each helper must produce the same shape as its pattern, so
 * changing one means changing the other.
 */
package com.solneno.app.ui.navigation

/** All app destinations in one place. */
object Routes {
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val FORGOT_PASSWORD = "forgot_password"
    const val HOME = "home"
    const val TRANSACTIONS = "transactions"
    // {edit} carries a transaction id when editing (0 = new).
    const val NEW_TRANSACTION = "new_transaction/{type}?edit={edit}&party={party}"
    const val PARTIES = "parties"
    /**
     * Filled by partyLedger; the {id} path segment carries the party id.
     */
    const val PARTY_LEDGER = "party_ledger/{id}"
    const val BATCHES = "batches"
    const val CHEQUES = "cheques"
    const val INSTALLMENTS = "installments"
    const val PLANS = "plans"
    const val PRODUCTS = "products"
    const val CATEGORIES = "categories"
    const val UNITS = "units"
    const val WAREHOUSES = "warehouses"
    const val STOCK_ALERTS = "stock_alerts"
    const val SCANNER = "scanner"
    /**
     * Pattern for reminders(). Built routes always include the party query value, and use 0 when
     * no party is given.
     */
    const val REMINDERS = "reminders?party={party}"
    const val NOTIFICATIONS = "notifications"
    const val ACCOUNTING = "accounting"
    const val FORECAST = "forecast"
    const val REPORTS = "reports"
    const val DAY_CLOSE = "day_close"
    const val CASH_FLOW = "cash_flow"
    const val DORMANT_PARTIES = "dormant_parties"
    const val PARTY_STATEMENT = "party_statement/{id}"
    const val DELIVERIES = "deliveries"
    const val QUOTES = "quotes"
    const val WARRANTY = "warranty"
    const val GREETINGS = "greetings"
    const val ORDERS = "orders"
    const val STAFF = "staff"
    const val ATTENDANCE = "attendance"
    const val SALARY = "salary"
    const val ADVANCES = "advances"
    const val LOYALTY = "loyalty"
    const val PAY_METHODS = "pay_methods"
    const val NOTES = "notes"
    const val SYNC = "sync"
    const val BUSINESS = "business"
    const val BUSINESS_CARD = "business_card"
    const val DASHBOARD = "dashboard"
    const val SETTINGS = "settings"
    const val TUTORIALS = "tutorials"
    const val ABC = "abc"
    const val DATA_IMPORT = "data_import"
    const val SUPPORT = "support"
    const val REFERRAL = "referral"
    const val CUSTOMIZE_DASHBOARD = "customize_dashboard"
    const val PLAN_PRINTER = "plan_printer"
    const val SLIP_SETTINGS = "slip_settings"
    const val HALKHATA = "halkhata"
    const val PROFILE = "profile"
    /**
     * Pattern for pos(). As with REMINDERS, the party argument is always written into built
     * routes.
     */
    const val POS = "pos?party={party}"
    const val ABOUT = "about"

    /**
     * Example: pos() gives "pos?party=0" and pos(7) gives "pos?party=7", both matching POS.
     */
    fun pos(partyId: Int = 0) = "pos?party=$partyId"
    fun reminders(partyId: Int = 0) = "reminders?party=$partyId"
    const val CATALOG = "catalog"
    const val VARIATIONS = "variations"
    const val BRANDS = "brands"

    /** Route to the transaction screen; `editId` 0 means a new transaction.
     *  `party` pre-links a named party (0 = none). */
    fun newTransaction(type: String, editId: Int = 0, partyId: Int = 0) =
        "new_transaction/$type?edit=$editId&party=$partyId"

    /**
     * partyLedger(12) yields "party_ledger/12". Ids are plain integers, so they need no escaping.
     */
    fun partyLedger(id: Int) = "party_ledger/$id"

    /**
     * Mirrors PARTY_STATEMENT the same way; for example, 5 gives "party_statement/5".
     */
    fun partyStatement(id: Int) = "party_statement/$id"
}
