package com.solneno.app.ui.screens.halkhata

/** Text item of the page flow; sizes and gaps are relative ratios. */
internal data class TextItem(
    val text: String,
    val sizeRel: Float,
    val color: Int,
    val bold: Boolean,
    val maxLines: Int,
    override val gapAfterRel: Float,
    val flowersBeside: Boolean = false,
) : FlowItem()
