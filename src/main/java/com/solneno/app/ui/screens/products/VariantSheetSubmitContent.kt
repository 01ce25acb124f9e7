/*
 * Produces the submit button's row text for the variant sheet, choosing between Add and Save
 * labels.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.ui.theme.tr

/**
 * Only the nullness of initial matters: null picks Add, and any non-null variant picks Save
 * regardless of its fields.
 */
internal class VariantSheetSubmitContent(private val initial: ProductVariantDto?) {
    val content: @Composable RowScope.() -> Unit = {
        Text(if (this@VariantSheetSubmitContent.initial == null) tr("যোগ করুন", "Add") else tr("সেভ করুন", "Save"))
    }
}
