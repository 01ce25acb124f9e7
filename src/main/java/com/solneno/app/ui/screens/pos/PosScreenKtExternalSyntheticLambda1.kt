/*
 * Holds one full set of POS screen arguments (the state, thirteen callbacks and three change
 * masks) and, when called with a Composer and a mask, passes all of them to posScreenContent. The
 * captured values are fixed when the object is built, so each call reuses the same state and
 * callbacks.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.runtime.Composer

class PosScreenKtExternalSyntheticLambda1(
    private val state: PosUiState,
    private val onBack: () -> Unit,
    private val onQty: (Any?, Any?) -> Unit,
    private val onCategory: (Any?) -> Unit,
    private val onScan: (Any?) -> Unit,
    private val onRemove: (Any?) -> Unit,
    private val onFilter: (Any?) -> Unit,
    private val onSearch: (Any?) -> Unit,
    private val onSelectProduct: (Any?) -> Unit,
    private val onOpenCart: () -> Unit,
    private val onCheckout: () -> Unit,
    private val onHold: () -> Unit,
    private val onClose: () -> Unit,
    private val changed: Int,
    private val changedB: Int,
    private val changedC: Int,
) : Function2<Composer?, Int?, Unit> {
    /**
     * The composer and changedMask received here are appended after the three stored masks. Every
     * other argument is passed in the order it was captured.
     */
    override fun invoke(composer: Composer?, changedMask: Int?) {
        com.solneno.app.ui.screens.pos.posScreenContent(
            state,
            onBack,
            onQty,
            onCategory,
            onScan,
            onRemove,
            onFilter,
            onSearch,
            onSelectProduct,
            onOpenCart,
            onCheckout,
            onHold,
            onClose,
            changed,
            changedB,
            changedC,
            composer,
            changedMask
        )
    }
}
