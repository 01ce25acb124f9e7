/*
 * Draws one full-width, surface-colored button per Eid entry in a lazy list. A tap runs a
 * SendSmsClick built from the view model, that entry and the paid flag. SmsButtonLabel supplies
 * the button's content.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.solneno.app.data.remote.dto.EidDto

internal class EidSmsButtonItem(private val items: List<EidDto>, private val vm: GreetingsViewModel, private val smsPaid: Boolean) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val i = items[index]
        // Keying remember on vm, the item and smsPaid keeps one click handler across
        // recompositions. A new handler is built only when one of these changes, so a changed paid
        // flag reaches the tap.
        Button(onClick = remember(vm, i, smsPaid) { SendSmsClick(vm, i, smsPaid) }, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.surfaceVariant, contentColor = MaterialTheme.colorScheme.onSurface)) { SmsButtonLabel(i) }
    }
}
