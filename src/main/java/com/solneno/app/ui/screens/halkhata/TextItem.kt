package com.solneno.app.ui.screens.halkhata

/** Text item of the page flow; sizes and gaps are relative ratios. */
internal class TextItem(
    val text: String,
    val sizeRel: Float,
    val color: Int,
    val bold: Boolean,
    val maxLines: Int,
    val gapAfterRel: Float,
    val flowersBeside: Boolean = false,
) : FlowItem()
