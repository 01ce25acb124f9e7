/*
 * Renders the bold heading above the list of customers shown, with the list's size in its title.
 */
package com.solneno.app.ui.screens.halkhata

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

@Composable
internal fun LazyItemScope.CustomerDuesHeader(
    shown: List<PartyDto>,
) {
    // The count is formatted with bnNum in the first string and as a plain Int in the second; for
    // example, 12 gives "Customers with dues (12)", and the text gets 8 dp of padding above it.
    Text(
        tr("বকেয়া গ্রাহকদের তালিকা (${shown.size.bnNum()})", "Customers with dues (${shown.size})"),
        style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(top = 8.dp),
    )
}
