/*
 * Lays out the variations screen as one scrolling column: a product section, an error box shown
 * only when the state holds an error, and a variant-list section. Every part reads the current
 * `VariationsViewModel.State` from the shared `state`, so each new state value redraws the whole
 * column. `pickProduct` is passed only to the product button and `editVar` only to the list
 * content.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.FormSection
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

// Pull-to-refresh body of the variations screen: product picker, error and variant list.
internal class VariationsScreenContent(
    private val state: State<VariationsViewModel.State>,
    private val pickProduct: MutableState<Boolean>,
    private val vm: VariationsViewModel,
    private val editVar: MutableState<ProductVariantDto?>
) {
  @Composable
  operator fun invoke(it: BoxScope) {
      // `imePadding` comes before `verticalScroll`, so the column shrinks above the keyboard and
      // stays scrollable, while the later `padding` insets the scrolled content itself.
      Column(Modifier.fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
          verticalArrangement = spacedBy(12.dp)) {
        FormSection(
          title =
              tr("পণ্য", "Product"),
            composable = VariationsProductButton(state, pickProduct).content
        )
        // Copying to a local lets the null check smart-cast, which a `State` getter does not
        // allow.
        val error = state.value.error
        if (error != null) {
          ErrorBox(error)
        }

        // Subtitle is null until a product is picked; a product "Rice" with 3 variants shows "Rice
        // — 3 total", or the Bengali text with the count passed through `bnNum`.
        FormSection(
          title =
          tr("ভেরিয়েশন তালিকা", "Variation list"), subtitle = state.value.product?.let { product ->
                  tr(product.name + " — " + bnNum(state.value.variants.size) + " টি",
                      product.name + " — " + state.value.variants.size + " total")
                }, composable = variationListContent(state, vm, editVar))
      }
  }
}
