package com.solneno.app.ui.screens.parties

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.solneno.app.ui.theme.ThemeViewModel

/**
 * Trailing-actions composable for the parties top bar, used in the
 * `AppTopBar` actions RowScope.
 *
 * Composed of three controls in fixed order:
 *  - Reports icon button — calls [onOpenReports].
 *  - Sort icon button — opens [sortOpen].
 *  - Overflow icon button + dropdown menu — Export PDF / Excel /
 *    CSV items. Locked items set [askPlan] instead of running the export.
 */
internal class PartiesTopBarActions(
    private val themeVm: ThemeViewModel,
    private val onOpenReports: () -> Unit,
    private val sortOpen: MutableState<Boolean>,
    private val menuOpen: MutableState<Boolean>,
    private val vm: PartiesViewModel,
    private val context: Context,
    private val askPlan: MutableState<Boolean>,
) {
    @Composable
    fun RowScope.Actions() {
        // Collected as state, so a plan change recomposes and recomputes both lock flags.
        val planSnapshot by themeVm.plan.collectAsState()
        val plan = planSnapshot
        // Locked only when both the general "export" key and the format key report paid; CSV
        // reuses xlsxLocked.
        val pdfLocked = plan.isPaid("export") && plan.isPaid("export_pdf")
        val xlsxLocked = plan.isPaid("export") && plan.isPaid("export_excel")
        IconButton(onClick = onOpenReports) {
            ReportsIcon()
        }
        // Remembered without keys, so the lambda from the first composition is reused with the
        // state object captured then.
        IconButton(onClick = remember { { sortOpen.value = true } }) { SortIcon() }
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = remember { { menuOpen.value = true } }) { MoreIcon() }
            DropdownMenu(expanded = menuOpen.value, onDismissRequest = remember { { menuOpen.value = false } }) {
                // The export menu is rebuilt on each composition with the current lock flags.
                PartiesExportMenu(pdfLocked, vm, context, xlsxLocked, menuOpen, askPlan).run { Items() }
            }
        }
    }
}
