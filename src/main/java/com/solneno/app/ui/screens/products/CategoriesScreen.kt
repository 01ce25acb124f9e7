/*
 * Hosts the three-tab screen for categories, brands and units, plus the rename and delete dialogs
 * that these tabs and the brands screen share. The screen owns one view model per tab and every
 * dialog's state, and passes the holders down to the tab content. A dialog is shown while its
 * holder is non-null. NameEditDialog hands the edited text to a view model rename whose callback
 * clears the holder only on success. DeleteNamedDialog runs the delete and then closes itself at
 * once.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * Product categories, brands and units in three tabs (0, 1, 2): add, rename, delete.
 * [initialTab] 2 opens on units (the "units" route).
 */
@Composable
fun CategoriesScreen(
    onBack: () -> Unit,
    initialTab: Int = 0,
    vm: CategoriesViewModel = hiltViewModel(),
    brandsVm: BrandsViewModel = hiltViewModel(),
    unitsVm: UnitsViewModel = hiltViewModel(),
) {
    // rememberSaveable keeps the chosen tab across configuration changes; initialTab only seeds
    // the first value.
    val tab = rememberSaveable { mutableStateOf(initialTab) }
    val cState = vm.state.collectAsState()
    val bState = brandsVm.state.collectAsState()
    val uState = unitsVm.state.collectAsState()
    // Each tab keeps its own new-name text; units also take a short form.
    val newName = remember { mutableStateOf("") }
    val newBrandName = remember { mutableStateOf("") }
    val newUnitName = remember { mutableStateOf("") }
    val newUnitShort = remember { mutableStateOf("") }
    // A non-null value shows the matching dialog for that record; setting it back to null closes
    // it.
    val editCat = remember { mutableStateOf<CategoryDto?>(null) }
    val confirmDeleteCat = remember { mutableStateOf<CategoryDto?>(null) }
    val editBrand = remember { mutableStateOf<BrandDto?>(null) }
    val confirmDeleteBrand = remember { mutableStateOf<BrandDto?>(null) }
    val editUnit = remember { mutableStateOf<UnitDto?>(null) }
    val confirmDeleteUnit = remember { mutableStateOf<UnitDto?>(null) }

    // The refresh indicator follows only the category loading flag, while a pull reloads all three
    // view models.
    Scaffold(topBar = { AppTopBar(tr("ক্যাটাগরি · ব্র্যান্ড · ইউনিট", "Categories · brands · units"), onBack = onBack) }) { pad ->
        BrandPullRefresh(
            refreshing = cState.value.loading,
            onRefresh = { vm.load(); brandsVm.load(); unitsVm.load() },
            modifier = Modifier.padding(pad).fillMaxSize(),
        ) {
            // The tab content and the dialogs below get the same state holders, so writes from
            // either side are seen by both.
            CategoriesScreenBoxContent(
                tab, vm, newName, cState, editCat, confirmDeleteCat,
                brandsVm, newBrandName, bState, editBrand, confirmDeleteBrand,
                unitsVm, newUnitName, newUnitShort, uState, editUnit, confirmDeleteUnit,
            )
        }
    }

    // The rename callback clears editCat only when ok is true, so a failed save keeps the dialog
    // open with the typed text.
    editCat.value?.let { c ->
        NameEditDialog(tr("ক্যাটাগরি সম্পাদনা", "Edit category"), c.name, null, cState.value.saving,
            { editCat.value = null }, EditCategorySaveContent(cState.value.saving).content) { name, _ ->
            vm.rename(c.id, name) { ok -> if (ok) editCat.value = null }
        }
    }
    // The label is told whether any products use the category.
    confirmDeleteCat.value?.let { c ->
        DeleteNamedDialog(c.name, c.productsCount, { confirmDeleteCat.value = null },
            { with(CategoriesDeleteLabelFirst(c.productsCount > 0)) { Content() } }) { vm.delete(c.id) }
    }
    BrandDialogs(brandsVm, bState, editBrand, confirmDeleteBrand)
    // Units pass their short name, which adds a second required field to the dialog.
    editUnit.value?.let { u ->
        NameEditDialog(tr("ইউনিট সম্পাদনা", "Edit unit"), u.name, u.shortName, uState.value.saving,
            { editUnit.value = null }, EditUnitSaveContent(uState.value.saving).content) { name, short ->
            unitsVm.rename(u.id, name, short) { ok -> if (ok) editUnit.value = null }
        }
    }
    confirmDeleteUnit.value?.let { u ->
        DeleteNamedDialog(u.name, u.productsCount, { confirmDeleteUnit.value = null },
            { DeleteButtonLabel(u.productsCount > 0) }) { unitsVm.delete(u.id) }
    }
}

/** Rename and delete-confirm dialogs of a brand list (categories screen and brands screen). */
@Composable
internal fun BrandDialogs(
    vm: BrandsViewModel,
    state: State<BrandsViewModel.State>,
    editBrand: MutableState<BrandDto?>,
    confirmDelete: MutableState<BrandDto?>,
) {
    // Same pattern as the category rename: the dialog closes only on a successful save.
    editBrand.value?.let { b ->
        NameEditDialog(tr("ব্র্যান্ড সম্পাদনা", "Edit brand"), b.name, null, state.value.saving,
            { editBrand.value = null }, { EditBrandDialogSaveButton(state.value.saving) }) { name, _ ->
            vm.rename(b.id, name) { ok -> if (ok) editBrand.value = null }
        }
    }
    // The dialog closes right after delete is called, without waiting for its result.
    confirmDelete.value?.let { b ->
        DeleteNamedDialog(b.name, b.productsCount, { confirmDelete.value = null },
            { with(CategoriesDeleteLabelSecond(b.productsCount > 0)) { Content() } }) { vm.delete(b.id) }
    }
}

/** Rename dialog: a name field, and a short-form field when [short] is given. */
@Composable
internal fun NameEditDialog(
    title: String,
    name: String,
    short: String?,
    saving: Boolean,
    onDismiss: () -> Unit,
    saveContent: @Composable RowScope.() -> Unit,
    onSave: (String, String) -> Unit,
) {
    // remember without keys seeds n and s once when the dialog enters composition; later changes
    // to name or short are ignored until it is closed and reopened.
    var n by remember { mutableStateOf(name) }
    var s by remember { mutableStateOf(short.orEmpty()) }
    // Save is enabled only while not saving, with a non-blank name and, when the short field
    // exists, a non-blank short form; e.g. a blank short form keeps it disabled.
    AkAlertDialog(
        onDismissRequest = onDismiss,
        icon = "✏️",
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                AppField(n, { n = it }, tr("নাম", "Name"))
                // With short null this field is hidden and its check is skipped, but s is still
                // passed to onSave.
                if (short != null) AppField(s, { s = it }, tr("সংক্ষেপ", "Short"))
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(n, s) }, enabled = !saving && n.isNotBlank() && (short == null || s.isNotBlank()),
                content = saveContent)
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) } },
    )
}

/** Delete confirmation; a record in use says its products stay, without it. */
@Composable
internal fun DeleteNamedDialog(
    name: String,
    productsCount: Int,
    onDismiss: () -> Unit,
    label: @Composable RowScope.() -> Unit,
    onConfirm: () -> Unit,
) {
    // With productsCount 0 the text is null and only the title shows; with 3, the note says 3
    // products keep existing without it. Confirm runs onConfirm and then onDismiss.
    AkAlertDialog(
        onDismissRequest = onDismiss,
        icon = "🗑️",
        title = { Text(tr("«$name» মুছবেন?", "Delete «$name»?")) },
        text = if (productsCount > 0) {
            { Text(tr("${bnNum(productsCount)} টি পণ্যে এটি আছে; পণ্যগুলো থাকবে, এটি ছাড়া।",
                "$productsCount products use it; they stay, without it.")) }
        } else null,
        confirmButton = { TextButton(onClick = { onConfirm(); onDismiss() }, content = label) },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) } },
    )
}

/**
 * Tab labels and row icons for the category, brand and unit lists; each text goes through tr with
 * a Bengali and an English form.
 */
@Composable
internal fun firstTabLabel() = Text(tr("ক্যাটাগরি", "Categories"))

@Composable
internal fun secondTabLabel() = Text(tr("ব্র্যান্ড", "Brands"))

@Composable
internal fun thirdTabLabel() = Text(tr("ইউনিট", "Units"))

/**
 * EditIconContent is also used by the variations list.
 */
@Composable
internal fun EditIconContent() = Icon(Icons.Default.Edit, tr("সম্পাদনা", "Edit"), tint = slate500)

@Composable
internal fun DeleteIconContent() = Icon(Icons.Default.Delete, tr("মুছুন", "Delete"), tint = danger)
