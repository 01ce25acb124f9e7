package com.solneno.app.ui.screens.pos

/** Forwards a picked category id to the view model. */
internal class PosShowCategoryAction(
    private val vm: PosViewModel,
) : (Int) -> Unit {
    /**
     * The id goes to the view model unchanged, with no check here.
     */
    override fun invoke(id: Int) = vm.showCategory(id)
}
