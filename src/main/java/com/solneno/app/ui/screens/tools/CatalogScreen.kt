/*
 * Builds the settings screen for categories, brands and units: a tab row, an add form, then the
 * list for the current tab. CatalogScreen reads one state flow from CatalogViewModel for the tab,
 * category type, lists, busy flags and error, and sends every change back as a call. Rows are
 * ToolRow, which puts deletes behind a confirm. The small classes at the end wrap a delete or a
 * rename request as a no-argument function. A rename goes through a shared MutableState: a
 * category in it opens the dialog, and saving or dismissing sets it back to null.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.DeleteWithConfirm
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.screens.products.EditIconContent
import com.solneno.app.ui.screens.products.NameEditDialog
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/** Category types the catalog lists (CategoryDto.type). */
private fun categoryTypes() = listOf(
    "product" to tr("পণ্য", "Product"), "expense" to tr("খরচ", "Expense"),
    "income" to tr("আয়", "Income"), "party" to tr("পার্টি", "Party"),
)

/** Settings' catalog lists: categories (by type), brands and units in tabs; add, rename, delete. */
@Composable
fun CatalogScreen(onBack: () -> Unit, vm: CatalogViewModel = hiltViewModel()) {
    // The State is kept as well as its value because CategoryItemContent gets st and can read
    // newer values than the ui snapshot taken here.
    val st = vm.s.collectAsState()
    val ui = st.value
    // Null means no dialog. CategoryRenameAction fills it, and the dialog at the end of this
    // composable clears it.
    val renaming = remember { mutableStateOf<CategoryDto?>(null) }
    // The typed text lives here, not in the view model, so it stays across tab changes and is lost
    // when the screen leaves composition.
    var name by remember { mutableStateOf("") }
    var short by remember { mutableStateOf("") }
    Scaffold(topBar = { AppTopBar(tr("ক্যাটাগরি · ব্র্যান্ড · ইউনিট", "Categories · brands · units"), onBack = onBack) }) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Index 0 is categories and 1 is brands; the when blocks below treat any other index
            // as units.
            TabRow(selectedTabIndex = ui.tab) {
                listOf(tr("ক্যাটাগরি", "Categories"), tr("ব্র্যান্ড", "Brands"), tr("ইউনিট", "Units")).forEachIndexed { i, t ->
                    Tab(selected = ui.tab == i, onClick = { vm.setTab(i) }, text = { Text(t) })
                }
            }
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                if (ui.tab == 0) ChipRow(items = categoryTypes(), selected = ui.catType, onSelect = vm::setCatType)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    AppField(name, { name = it }, tr("নাম", "Name"), Modifier.weight(1f))
                    if (ui.tab == 2) AppField(short, { short = it }, tr("সংক্ষেপ", "Short"), Modifier.width(96.dp))
                    // The button is enabled only while no add is running and the name has text. On
                    // the units tab the short name needs text too, so name Kilogram with a blank
                    // short name leaves it disabled.
                    Button(
                        onClick = {
                            when (ui.tab) {
                                // The add gets the field values as they are at the tap, and both
                                // fields are cleared right after the call with no check of its
                                // outcome.
                                0 -> vm.addCategory(name)
                                1 -> vm.addBrand(name)
                                else -> vm.addUnit(name, short)
                            }
                            name = ""; short = ""
                        },
                        enabled = !ui.adding && name.isNotBlank() && (ui.tab != 2 || short.isNotBlank()),
                        modifier = Modifier.height(52.dp),
                    ) { Text(tr("যোগ", "Add")) }
                }
                AlertBanner(ui.error)
            }
            // The skeleton depends on loading and on both the category and brand lists being
            // empty, not on units. The LazyColumn below is drawn either way.
            if (ui.loading && ui.categories.isEmpty() && ui.brands.isEmpty()) ListSkeleton(rows = 4)
            LazyColumn(contentPadding = PaddingValues(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                when (ui.tab) {
                    0 -> {
                        // One row builder is made per build of the list. Each item calls it with
                        // its LazyItemScope and index, and its contentType comes from that
                        // category.
                        val row = CategoryItemContent(ui.categories, vm, st, renaming)
                        items(ui.categories.size, contentType = { CategoryDefaultContentType(ui.categories[it]) }) { row(this, it) }
                    }
                    1 -> {
                        val row = BrandItemContent(ui.brands, vm)
                        items(ui.brands.size, contentType = { BrandDefaultContentType(ui.brands[it]) }) { row(this, it) }
                    }
                    else -> items(ui.units.size) { i ->
                        val u = ui.units[i]
                        // Units get no onEdit, so they have no rename button. The short name is
                        // added in brackets only when it has text, so Kilogram with kg gives
                        // Kilogram (kg).
                        ToolRow(
                            title = if (u.shortName.isNotBlank()) "${u.name} (${u.shortName})" else u.name,
                            subtitle = tr("${bnNum(u.productsCount)} টি পণ্য", "${u.productsCount} products"),
                            onClick = { vm.deleteUnit(u.id) },
                        )
                    }
                }
            }
        }
    }
    // The dialog is drawn after the Scaffold so it sits on top. Saving renames by id with the new
    // name and then closes the dialog by clearing renaming.
    renaming.value?.let { c ->
        NameEditDialog(tr("নাম বদলান", "Rename"), c.name, null, false, { renaming.value = null }, { Text(tr("সেভ করুন", "Save")) }) { n, _ ->
            vm.renameCategory(c.id, n); renaming.value = null
        }
    }
}

/** One catalog row: title and subtitle, a rename button when [onEdit] is given, and delete (after a confirm) as [onClick]. */
@Composable
fun ToolRow(title: String, subtitle: String, onEdit: (() -> Unit)? = null, onClick: () -> Unit) {
    // The weighted column takes the leftover width, which pushes the edit and delete controls to
    // the row's end.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Medium)
            if (subtitle.isNotBlank()) Text(subtitle, style = MaterialTheme.typography.labelSmall, color = slate500)
        }
        if (onEdit != null) IconButton(onClick = onEdit) { EditIconContent() }
        // onClick runs only after the user confirms. The prompt quotes the title, for example
        // Delete «Kilogram (kg)»?
        DeleteWithConfirm(onConfirm = onClick, text = tr("«$title» মুছবেন?", "Delete «$title»?"))
    }
}

/** Deletes the brand (ToolRow runs it after the confirm). */
class BrandOpenAction(private val vm: CatalogViewModel, private val dto: BrandDto) : () -> Unit {
    override fun invoke() { vm.deleteBrand(dto.id) }
}

/** Deletes the category (ToolRow runs it after the confirm). */
class CategoryOpenAction(private val vm: CatalogViewModel, private val dto: CategoryDto) : () -> Unit {
    override fun invoke() { vm.deleteCategory(dto.id) }
}

/** Opens the rename dialog for the category. */
class CategoryRenameAction(private val dto: CategoryDto, private val renaming: MutableState<CategoryDto?>) : () -> Unit {
    /**
     * CatalogScreen reads this state after its Scaffold, so assigning the category opens the
     * rename dialog on the next recomposition.
     */
    override fun invoke() { renaming.value = dto }
}
