/*
 * Renders the attendance screen body inside the scaffold padding: a Day/Month tab row, error and
 * saved banners, then one content area chosen from the view model's ui state. The caller owns the
 * tab state, and this code both reads and writes it, so switching tabs only changes which branch
 * renders. Fresh data is requested only through vm.load() on retry.
 */
package com.solneno.app.ui.screens.staff

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

/** Pull-to-refresh body of the attendance screen: the Day / Month tab row, the */
/** banners and the loading / error / tab content column below the tabs.       */
internal class AttendanceScreenBoxContent(
    private val padding: PaddingValues,
    private val vm: AttendanceViewModel,
    private val tab: MutableState<Int>,
    private val uiState: State<AttendanceUiState>,
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            // Only indices 0 and 1 are ever written to tab, and any other value falls through to
            // the Month branch below.
            TabRow(
                selectedTabIndex = tab.value,
                containerColor = MaterialTheme.colorScheme.background,
                contentColor = emerald,
                tabs = {
                    Tab(
                        selected = tab.value == 0,
                        onClick = { tab.value = 0 },
                        text = { Text(tr("দিন", "Day")) })
                    Tab(
                        selected = tab.value == 1,
                        onClick = { tab.value = 1 },
                        text = { Text(tr("মাস", "Month")) })
                })
            // The error banner is drawn no matter which content branch is chosen below, so it can
            // appear next to ErrorBox.
            AlertBanner(uiState.value.error, Modifier.padding(14.dp))
            AlertBanner(
                uiState.value.saved, Modifier.padding(horizontal = 14.dp), BannerTone.SUCCESS
            )


            // The skeleton and ErrorBox replace the tabs only while no day data exists. Once day
            // is non-null, loading=true or an error still falls through to DayTab or MonthTab,
            // which then show the data already loaded.
            if (uiState.value.loading && uiState.value.day == null) {
                ListSkeleton()
            } else if (uiState.value.error != null && uiState.value.day == null) {
                // The branch condition guarantees that error is non-null here.
                ErrorBox(uiState.value.error!!, onRetry = {
                    vm.load()
                })
            } else if (tab.value == 0) {
                DayTab(uiState.value, vm)
            } else {
                // The Month tab reads only board, yet it is still gated on day by the branches
                // above.
                MonthTab(uiState.value.board)
            }
        }
    }
}
