package com.solneno.app.ui.screens.halkhata

/** Base type for the items laid out in the flow. */
internal sealed class FlowItem
