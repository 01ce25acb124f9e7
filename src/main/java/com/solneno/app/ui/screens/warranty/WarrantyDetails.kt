/*
 * Renders a padded, top-aligned column of labelled warranty fields taken from a WarrantyInfoDto.
 * Each label is picked by tr from a Bengali and an English string, and an em dash is shown
 * wherever a value is absent.
 */
package com.solneno.app.ui.screens.warranty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.WarrantyInfoDto
import com.solneno.app.ui.theme.tr

@Composable
fun ColumnScope.WarrantyDetails(info: WarrantyInfoDto) {

    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        DetailRow(tr("সিরিয়াল", "Serial"), info.serial)
        DetailRow(
            tr("পণ্য", "Product"),
            listOfNotNull(info.product, info.variant).joinToString(" — ").ifBlank { "—" }
        )
        DetailRow(tr("অবস্থা", "Status"), info.statusLabel)
        DetailRow(tr("গ্রাহক", "Customer"), info.customer ?: "—")
        DetailRow(tr("বিক্রয়ের তারিখ", "Sale date"), info.saleDate ?: "—")
        DetailRow(
            tr("ওয়ারেন্টি মেয়াদ", "Warranty period"),
            if (info.warrantyMonths > 0) tr("${info.warrantyMonths} মাস", "${info.warrantyMonths} months") else "—"
        )
        // This is the only row that passes highlight = true.
        DetailRow(tr("মেয়াদ শেষ", "Expired"), info.warrantyExpires ?: "—", highlight = true)
    }
}
