/*
 * Lays out a padded, scrollable column holding a creation section, an optional error box and a
 * brand list section, all driven by state holders the caller passes in. Brand count and error are
 * read from the shared view-model state on each recomposition. The edit and delete holders are
 * only handed to the list, so whoever owns them sees what the list sets.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.FormSection
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/** Brand create form + list inside pull-to-refresh box. */
class BrandPullRefreshContent(
    private val vm: BrandsViewModel,
    private val newName: MutableState<String>,
    private val state: State<BrandsViewModel.State>,
    private val editBrand: MutableState<BrandDto?>,
    private val confirmDelete: MutableState<BrandDto?>,
) {

    /**
     * Declared on BoxScope, so it can only be called from inside a Box's content.
     */
    @Composable
    fun BoxScope.Content() {

        // imePadding comes before verticalScroll so the open keyboard shrinks the scroll viewport,
        // and the final padding sits inside the scrolled content, so the 16dp margin scrolls with
        // it.
        Column(
            Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {

            // The form builder is created with the view model and name holder, then invoked with
            // this section's receiver scope.
            FormSection(
                title = tr("নতুন ব্র্যান্ড", "New brand"),
                content = { BrandFormSection(vm, newName, state)(this) }
            )

            // Shown only while the state holds a non-null error, and retry reloads through the
            // view model.
            state.value.error?.let { ErrorBox(it, onRetry = { vm.load() }) }

            // For three brands the badge gets bnNum(3) plus " টি" as its first argument and "3
            // total" as its second.
            FormSection(
                title = tr("ব্র্যান্ড তালিকা", "Brand list"),
                badge = tr(bnNum(state.value.brands.size) + " টি", state.value.brands.size.toString() + " total"),
                content = { BrandListContent(state, editBrand, confirmDelete) }
            )
        }
    }
}
