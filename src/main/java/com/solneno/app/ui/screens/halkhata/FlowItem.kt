package com.solneno.app.ui.screens.halkhata

/** Base type for the items laid out in the flow; each block knows its own height. */
internal sealed class FlowItem { abstract val gapAfterRel: Float }
