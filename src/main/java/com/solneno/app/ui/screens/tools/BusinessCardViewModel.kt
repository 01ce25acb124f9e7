/*
 * Loads the business name, phone and address, the user's name and the business logo once, when the
 * view model is created. It exposes them as a read-only state flow for prefilling fields.
 * Collectors see the default Prefill, with empty strings and no logo, until loading finishes.
 */
package com.solneno.app.ui.screens.tools

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.getOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class BusinessCardViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    data class Prefill(
        val businessName: String = "",
        val phone: String = "",
        val address: String = "",
        val userName: String = "",
        val logo: Bitmap? = null,
    )

    private val _prefill = MutableStateFlow(Prefill())
    val prefill: StateFlow<Prefill> = _prefill.asStateFlow()

    init {
        viewModelScope.launch {
            val b = repo.business().getOrNull()
            // Built in one assignment so collectors get one complete update. A null business gives
            // empty strings, and first() waits for userName's first emission.
            _prefill.value = Prefill(
                businessName = b?.name ?: "",
                phone = b?.phone ?: "",
                address = b?.address ?: "",
                userName = repo.userName.first() ?: "",
                logo = repo.businessLogo(),
            )
        }
    }
}
