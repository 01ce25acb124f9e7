package com.solneno.app.ui.screens.halkhata

/** A divider in the flow, followed by a gap relative to the layout size. */
internal data class DividerItem(
    override val gapAfterRel: Float,
) : FlowItem()
