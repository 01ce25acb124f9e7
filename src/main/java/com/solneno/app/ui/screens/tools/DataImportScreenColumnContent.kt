/*
 * Shows a help block telling the user which columns an import file should contain, chosen from the
 * shared ImportState. It ends with a fixed note about CSV header rows and text-based PDFs.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.tr

@Composable
fun ColumnScope.DataImportScreenColumnContent(state: State<ImportState>) {
    // The inner padding and 4 dp spacing keep the help lines close together inside the AppCard
    // that wraps this content.
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(tr("ফাইলে কী কী কলাম থাকে?", "Which columns?"), fontWeight = FontWeight.Bold)
        // statementMode is checked first, so it wins over type. Otherwise a type of "products"
        // picks the product columns, and any other type value falls back to the name/phone/address
        // columns. For example, statementMode true with type "products" still shows the statement
        // hint.
        val hint = if (state.value.statementMode) tr(
            "তারিখ, ধরন (বিক্রি/কেনা/পেমেন্ট ইন/পেমেন্ট আউট/বিক্রি ফেরত), মোট, জমা, ইনভয়েস, নোট",
            "Date, type (sale/purchase/payment in/payment out/sale return), total, paid, invoice, note"
        ) else if (state.value.type == "products") tr(
            "নাম, কোড (SKU), ক্রয়-দাম, বিক্রয়-দাম, পাইকারি-দাম, স্টক",
            "Name, SKU, purchase price, sale price, wholesale price, stock"
        ) else tr(
            "নাম, ফোন, ঠিকানা, ধরন (গ্রাহক/সরবরাহকারী), বকেয়া",
            "Name, phone, address, type (customer/supplier), opening balance"
        )
        Text(hint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // This note does not read state, so it looks the same in every import mode.
        Text(
            tr("CSV-তে প্রথম সারিতে কলামের নাম থাকতে হবে। PDF-এর ক্ষেত্রে লেখা-ভরা রিপোর্ট-PDF দিন (স্ক্যান-ছবি নয়) — কলাম নিজেই চেনা হয়, না চেনা গেলে মিলিয়ে নেওয়ার সুযোগ আসে।",
               "In CSV the first row must contain column names. For PDFs give a text-based report PDF (not a scan) — columns are recognised automatically, or you can match them yourself."),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
