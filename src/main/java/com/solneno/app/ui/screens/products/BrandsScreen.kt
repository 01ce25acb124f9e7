/*
 * Shows the brand list inside a pull-to-refresh scaffold and hosts its rename and delete dialogs.
 * The typed new name, the brand being edited and the brand awaiting delete confirmation are
 * created here. The list content and BrandDialogs receive the same MutableState objects.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.theme.tr

/** Brands: add, rename, delete (each with its product count). */
@Composable
fun BrandsScreen(onBack: () -> Unit, vm: BrandsViewModel = hiltViewModel()) {
    val state = vm.state.collectAsState()
    val newName = remember { mutableStateOf("") }
    val editBrand = remember { mutableStateOf<BrandDto?>(null) }
    val confirmDelete = remember { mutableStateOf<BrandDto?>(null) }
    // Remembered per view model, so the content object is not rebuilt on each recomposition.
    val body = remember(vm) { BrandPullRefreshContent(vm, newName, state, editBrand, confirmDelete) }
    Scaffold(topBar = { AppTopBar(tr("ব্র্যান্ড", "Brands"), onBack = onBack) }) { pad ->
        BrandPullRefresh(refreshing = state.value.loading, onRefresh = vm::load, modifier = Modifier.padding(pad).fillMaxSize()) {
            with(body) { Content() }
        }
    }
    // Placed outside the Scaffold; each dialog opens while editBrand or confirmDelete holds a
    // brand.
    BrandDialogs(vm, state, editBrand, confirmDelete)
}
