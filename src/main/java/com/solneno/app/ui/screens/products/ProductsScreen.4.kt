package com.solneno.app.ui.screens.products

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solneno.app.data.remote.dto.ProductDto

// Small state helpers: readers and setters for mutable state used by the product sheets,
// the products screen and the add-brand dialog.

private fun detailFlag153(state: MutableState<Boolean>) = state.value
/**
 * Writing value records a snapshot change, and every scope that has read this state is scheduled
 * to recompose.
 */
private fun setDetailFlag154(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readDetailText156(state: MutableState<String>) = state.value
private fun readDetailText159(state: MutableState<String>) = state.value
private fun readDetailText162(state: MutableState<String>) = state.value
/**
 * Reading value inside a composable subscribes that scope, so it recomposes whenever a new
 * ProductsUiState is written.
 */
private fun readUiState10(state: State<ProductsUiState>) = state.value
/**
 * Null is an accepted value and is stored as is, leaving no product selected.
 */
private fun setSelectedProduct16(state: MutableState<ProductDto?>, value: ProductDto?) { state.value = value }
/**
 * The whole pair is replaced in one write; only its second element may be null.
 */
private fun setPagePair19(state: MutableState<Pair<Int, Int?>>, value: Pair<Int, Int?>) { state.value = value }
private fun setFormText58(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText61(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText64(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText67(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText70(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText74(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText77(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText80(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText83(state: MutableState<String>, value: String) { state.value = value }
private fun setFormText86(state: MutableState<String>, value: String) { state.value = value }
/**
 * Null is stored as given, with no default put in its place.
 */
private fun setFormInt89(state: MutableState<Int?>, value: Int?) { state.value = value }
private fun setFormInt92(state: MutableState<Int?>, value: Int?) { state.value = value }
private fun setFormInt95(state: MutableState<Int?>, value: Int?) { state.value = value }
private fun setBrandName146(state: MutableState<String>, value: String) { state.value = value }
private fun setDetailText157(state: MutableState<String>, value: String) { state.value = value }
private fun setDetailText160(state: MutableState<String>, value: String) { state.value = value }
private fun setDetailText163(state: MutableState<String>, value: String) { state.value = value }
