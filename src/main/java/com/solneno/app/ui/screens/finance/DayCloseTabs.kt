/*
 * Draws the Shift and History tabs of the day close screen. Clicking a tab asks the view model to
 * switch to that tab's index.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solneno.app.ui.theme.tr

class DayCloseTabs(private val vm: DayCloseViewModel, private val state: State<DayUi>) {

    @Composable
    operator fun invoke() {
        // Index 0 is Shift and index 1 is History. Reading state.value during composition makes
        // both tabs recompose when the tab changes.
        Tab(
            selected = state.value.tab == 0,
            onClick = { vm.setTab(0) },
            text = { Text(tr("শিফট", "Shift")) }
        )
        Tab(
            selected = state.value.tab == 1,
            onClick = { vm.setTab(1) },
            text = { Text(tr("ইতিহাস", "History")) }
        )
    }
}
