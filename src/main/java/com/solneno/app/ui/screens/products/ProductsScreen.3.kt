package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.LogoLoadingStrip
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.components.Pill
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.components.SecondaryButton
import com.solneno.app.ui.components.sanitizeDecimal
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.enDigits
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty

/// ─────────────────────────────────────────────────────────────────────────────
/// Product detail sheet — header, stock, variant form + list, serials in stock
/// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProductDetailSheet(
    product: ProductDto,
    variants: List<ProductVariantDto>,
    serials: List<SerialDto>,
    loading: Boolean,
    variantError: String? = null,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onAddVariant: (VariantRequest) -> Unit = {},
    onDeleteVariant: (Int) -> Unit = {},
) {
    // Form state is remembered with no key, so it persists across recompositions of this sheet,
    // including when new variants or serials arrive.
    var showVarForm by remember { mutableStateOf(false) }
    var vName by remember { mutableStateOf("") }
    var vSale by remember { mutableStateOf("") }
    var vStock by remember { mutableStateOf("") }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        // Modifier order matters: heightIn caps the sheet at 560dp, and imePadding sits inside
        // that cap and before verticalScroll, so an open keyboard shrinks the scroll viewport and
        // the variant fields can still be scrolled into view.
        Column(
            Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 32.dp)
                .heightIn(max = 560.dp)
                .imePadding()
                .verticalScroll(rememberScrollState()),
        ) {
            // ── Header ───────────────────────────────────────────────
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(product.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    // The MRP segment is added only when mrp is above zero, so a zero or negative
                    // MRP is left out of both language strings.
                    Text(
                        tr(
                            "ক্রয় ${product.purchasePrice.toBdt()} · বিক্রয় ${product.salePrice.toBdt()}" +
                                (if (product.mrp > 0.0) " · MRP ${product.mrp.toBdt()}" else ""),
                            "Cost ${product.purchasePrice.toBdt()} · Sale ${product.salePrice.toBdt()}" +
                                (if (product.mrp > 0.0) " · MRP ${product.mrp.toBdt()}" else ""),
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                IconButton(onClick = onEdit) {
                    Icon(Icons.Default.Edit, contentDescription = null)
                }
            }
            Spacer(Modifier.height(6.dp))
            // The pill turns danger-coloured whenever isLowStock is set. A product with no unit
            // still gets a trailing space after the quantity.
            Pill(
                tr(
                    "স্টক ${product.stockQty.toQty()} ${product.unit?.shortName ?: ""}",
                    "Stock ${product.stockQty.toQty()} ${product.unit?.shortName ?: ""}",
                ),
                if (product.isLowStock) danger else emerald,
            )
            // The loading strip is drawn above the lists, not instead of them, so existing
            // variants and serials stay visible during a reload.
            if (loading) {
                Spacer(Modifier.height(20.dp))
                LogoLoadingStrip()
            }
            Spacer(Modifier.height(20.dp))

            // ── Variants section ────────────────────────────────────
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    tr("ভ্যারিয়েন্ট (${variants.size})", "Variants (${variants.size})"),
                    style = MaterialTheme.typography.titleSmall,
                )
                // Closing the form with this toggle hides it but keeps the typed values. Only
                // Cancel and a successful Save clear them.
                TextButton(onClick = { showVarForm = !showVarForm }) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            }
            Spacer(Modifier.height(4.dp))
            AlertBanner(variantError)
            if (showVarForm) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    AppField(
                        vName,
                        { vName = it },
                        tr("ভ্যারিয়েন্টের নাম", "Variant name"),
                        placeholder = tr("যেমন: লাল / XL", "e.g. Red / XL"),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        MoneyField(
                            vSale,
                            { vSale = it },
                            tr("বিক্রয় মূল্য", "Sale price"),
                            Modifier.weight(1f),
                        )
                        // Stock input is sanitised on every keystroke. The sale price relies on
                        // MoneyField for its own input handling.
                        AppField(
                            vStock,
                            { vStock = sanitizeDecimal(it) },
                            tr("স্টক", "Stock"),
                            Modifier.weight(1f),
                            "0",
                            keyboardType = KeyboardType.Decimal,
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SecondaryButton(
                            tr("বাতিল", "Cancel"),
                            {
                                showVarForm = false
                                vName = ""
                                vSale = ""
                                vStock = ""
                            },
                            Modifier.weight(1f),
                        )
                        PrimaryButton(
                            tr("সংরক্ষণ", "Save"),
                            {
                                // A blank or whitespace-only name makes Save do nothing: the form
                                // stays open and keeps its input. Sale and stock go through
                                // enDigits before parsing. An empty or unparsable stock is sent as
                                // null, while "0" is sent as 0.0.
                                if (vName.isNotBlank()) {
                                    // A sale price of zero or less is sent as "not set"
                                    onAddVariant(
                                        VariantRequest(
                                            name = vName.trim(),
                                            salePrice = vSale.enDigits().toDoubleOrNull()?.takeIf { it > 0.0 },
                                            stockQty = vStock.enDigits().toDoubleOrNull(),
                                        ),
                                    )
                                    // The form is cleared and closed as soon as onAddVariant is
                                    // called, without waiting for a result. A later failure can
                                    // only surface through variantError, and the typed values are
                                    // gone by then.
                                    showVarForm = false
                                    vName = ""
                                    vSale = ""
                                    vStock = ""
                                }
                            },
                            Modifier.weight(1f),
                            icon = Icons.Default.Check,
                        )
                    }
                }
            }
            if (variants.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                for (v in variants) {
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(v.name, fontWeight = FontWeight.Medium)
                            v.sku?.let {
                                Text(
                                    it,
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            Text(v.salePrice.toBdt(), fontWeight = FontWeight.SemiBold)
                            Text(
                                tr("স্টক ${v.stockQty.toQty()}", "Stock ${v.stockQty.toQty()}"),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        // Deleting passes the variant id straight to the caller, with no
                        // confirmation step in this sheet.
                        IconButton(onClick = { onDeleteVariant(v.id) }) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                        }
                    }
                    HorizontalDivider()
                }
            }

            // ── Serials section (first 20 shown) ────────────────────
            if (serials.isNotEmpty()) {
                Spacer(Modifier.height(20.dp))
                Text(
                    tr("স্টকে থাকা সিরিয়াল (${serials.size})", "Serials in stock (${serials.size})"),
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(Modifier.height(8.dp))
                // Only the first 20 serials get rows, but the heading counts the whole list. With
                // 35 serials, the heading says 35 and 20 rows are drawn.
                for (s in serials.take(20)) {
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(s.serial, style = MaterialTheme.typography.bodyMedium)
                        // The warranty label is shown only when warrantyMonths is above zero.
                        if (s.warrantyMonths > 0) {
                            Text(
                                tr("${s.warrantyMonths} মাস ওয়ারেন্টি", "${s.warrantyMonths}-month warranty"),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            }
            // Waiting for loading to end keeps the "no variants or serials" text from flashing
            // while the lists are still being fetched.
            if (!loading && variants.isEmpty() && serials.isEmpty()) {
                Spacer(Modifier.height(20.dp))
                Text(
                    tr("এই পণ্যের কোনো ভ্যারিয়েন্ট বা সিরিয়াল নেই।", "This product has no variants or serials."),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
