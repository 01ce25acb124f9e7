package com.solneno.app.ui.screens.halkhata

/** Per-card palette tuple, colours as ARGB ints. */
internal data class CardPalette(val bgTop: Int, val bgBottom: Int, val accent: Int)
