/*
 * Forwards an invoke straight to the view model's showFavorites.
 */
package com.solneno.app.ui.screens.pos

internal class PosShowFavoritesAction(
    private val vm: PosViewModel,
) : () -> Unit {
    override fun invoke() = vm.showFavorites()
}
