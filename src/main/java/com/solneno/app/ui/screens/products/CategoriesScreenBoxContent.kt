/*
 * Lays out the products management screen body: a tab row above one scrollable pane that shows
 * categories, brands or units, chosen by the tab index. All state is hoisted, so the caller owns
 * the tab index, the new-item text fields, each view model's observed State and the nullable edit
 * and delete-confirmation holders. This code only reads them and passes them to the per-tab form
 * and list sections. Every tab follows the same order: a creation form, an error box when present,
 * then the list with its count.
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
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.FormSection
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun BoxScope.CategoriesScreenBoxContent(
    tab: MutableState<Int>,
    vm: CategoriesViewModel,
    newName: MutableState<String>,
    cState: State<CategoriesViewModel.State>,
    editCat: MutableState<CategoryDto?>,
    confirmDeleteCat: MutableState<CategoryDto?>,
    brandsVm: BrandsViewModel,
    newBrandName: MutableState<String>,
    bState: State<BrandsViewModel.State>,
    editBrand: MutableState<BrandDto?>,
    confirmDeleteBrand: MutableState<BrandDto?>,
    unitsVm: UnitsViewModel,
    newUnitName: MutableState<String>,
    newUnitShort: MutableState<String>,
    uState: State<UnitsViewModel.State>,
    editUnit: MutableState<UnitDto?>,
    confirmDeleteUnit: MutableState<UnitDto?>,
    ) {
        // The TabRow sits outside the scrolling column, so it stays fixed while the tab body
        // scrolls.
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Tabs
            TabRow(selectedTabIndex = tab.value) {
                // The tab headers get the same state whose index sets the selected indicator here
                // and picks the body below.
                CategoriesTabsContent(tab).Content()
            }

            // Modifier order matters: imePadding precedes verticalScroll so the viewport shrinks
            // above the keyboard, and padding follows it so the 16 dp inset scrolls with the
            // content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    // keyboard-aware padding
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Only 0 and 1 are matched explicitly; any other index, such as 2 or an
                // out-of-range 5, renders the units tab.
                when (tab.value) {

                    // ===== Categories tab =====
                    0 -> {
                        FormSection(title = tr("নতুন ক্যাটাগরি", "New category")) {
                            with(CategoryFormContent(vm, newName, cState)) { invoke() }
                        }

                        // Shown only while the categories State holds a non-null error; retry
                        // calls the view model's load.
                        cState.value.error?.let { ErrorBox(it, onRetry = vm::load) }

                        // The count is built twice: the Bengali text gets the size through bnNum,
                        // and the English text gets the raw size, so 3 categories yield "3 total".
                        FormSection(
                            title = tr("ক্যাটাগরি তালিকা", "Category list"),
                            rightTitle = tr("${bnNum(cState.value.categories.size)} টি", "${cState.value.categories.size} total")
                        ) {
                            // The returned content is invoked with the FormSection receiver, after
                            // the hoisted edit and delete-confirmation holders are passed in.
                            CategoriesListSection(cState, editCat, confirmDeleteCat)(this)
                        }
                    }

                    // ===== Brands tab =====
                    1 -> {
                        FormSection(title = tr("নতুন ব্র্যান্ড", "New brand")) {
                            BrandFormSection(brandsVm, newBrandName, bState)(this)
                        }

                        bState.value.error?.let { ErrorBox(it, onRetry = brandsVm::load) }

                        FormSection(
                            title = tr("ব্র্যান্ড তালিকা", "Brand list"),
                            rightTitle = tr("${bnNum(bState.value.brands.size)} টি", "${bState.value.brands.size} total")
                        ) {
                            BrandsScreenFormSection(bState, editBrand, confirmDeleteBrand)
                        }
                    }

                    // ===== Units tab =====
                    else -> {
                        FormSection(title = tr("নতুন ইউনিট", "New unit")) {
                            CategoriesFormSectionContent(unitsVm, newUnitName, newUnitShort, uState)
                        }

                        uState.value.error?.let { ErrorBox(it, onRetry = unitsVm::load) }

                        FormSection(
                            title = tr("ইউনিট তালিকা", "Unit list"),
                            rightTitle = tr("${bnNum(uState.value.units.size)} টি", "${uState.value.units.size} total")
                        ) {
                            UnitsListSection(uState, editUnit, confirmDeleteUnit)
                        }
                    }
                }
            }
        }
    }
