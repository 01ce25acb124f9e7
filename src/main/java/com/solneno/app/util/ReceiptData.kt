package com.solneno.app.util

import android.graphics.Bitmap
import com.solneno.app.ui.theme.tr

/** Everything a printed receipt slip shows. */
data class ReceiptData(
    val businessName: String,
    val invoiceNo: String?,
    val date: String,                  // pre-formatted display date
    val partyName: String?,
    val lines: List<ReceiptLine>,
    val subtotal: Double,
    val discount: Double,
    val total: Double,
    val paid: Double,
    val due: Double,
    val change: Double,
    val method: String,
    val pending: Boolean = false,
    val phone: String? = null,
    val footer: String = tr("ধন্যবাদ, আবার আসবেন", "Thank you, come again"),
    val logo: Bitmap? = null,
    val qrValue: String = "",
    val address: String? = null,
    val taxRegNo: String? = null,
    val style: SlipStyle = SlipStyle.DETAILED,
    val previousDue: Double = 0.0,
    /** Points banked this sale and the running balance / value. */
    val pointsEarned: Int = 0,
    val pointsBalance: Int = 0,
    val pointsValue: Double = 0.0,
    val loyaltyOn: Boolean = false,
    /** Value encoded in the party's QR code. */
    val partyQr: String = "",
    /** Title and logo of the site this came from. */
    val siteTitle: String? = null,
    val siteLogo: Bitmap? = null,
)
