package com.solneno.app.data.remote.dto

/** Maps a feature key to the plan ability that gates it, or null when no ability applies. */
fun planAbilityOf(featureKey: String): String? = when (featureKey) {
    "pos" -> "pos"; "salary" -> "staff_payroll"; "advances" -> "staff_payroll"
    "labels" -> "barcode"; "barcode" -> "barcode"; "cards" -> "business_card"
    "export" -> "export"; "reports" -> "reports_basic"; "slip_settings" -> "invoice_template"
    "attendance" -> "attendance"; "deliveries" -> "deliveries"; "variants" -> "variants"
    "quotes" -> "quotes"; "warranty" -> "serials"; "batches" -> "batches"
    "greetings" -> "sms"; "orders" -> "online_orders"; "forecast" -> "forecast"
    "abc" -> "abc"; "warehouses" -> "warehouses"; "day_close" -> "day_close"
    "accounting" -> "accounting"; "cash_flow" -> "accounting"; "currencies" -> "multi_currency"
    "cheques" -> "cheques"; "referral" -> "referral"; "loyalty" -> "loyalty"
    "reminders" -> "reminders"; "installments" -> "installments"
    else -> null
}
