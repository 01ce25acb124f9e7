/*
 * Four filter modes for the POS: all, favorites, category, uncategorized.
 */
package com.solneno.app.ui.screens.pos

enum class PosFilter { ALL, FAVORITES, CATEGORY, UNCATEGORIZED }
