/*
 * Lazy-list item that shows a plan-loading error, with a retry action that calls the view model's
 * load again.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.theme.tr

@Composable
internal fun LazyItemScope.LoadErrorItem(vm: PlanPrinterViewModel) {
    ErrorBox(tr("প্ল্যানের তালিকা আনা যায়নি", "Couldn't load plans"), onRetry = vm::load)
}
