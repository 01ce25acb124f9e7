/*
 * Renders the label inside a button's row: normally the word Change, but while the BizUi state's
 * uploadingLogo flag is true, a small primary-coloured spinner followed by Uploading…
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

@Composable
private fun RowScope.ChangeButtonLabel(state: State<BizUi>) {
    // The 6dp spacer is added only together with the spinner, so the idle label has no leading
    // gap.
    if (state.value.uploadingLogo) { MiniLogoSpinner(16.dp, MaterialTheme.colorScheme.primary); Spacer(Modifier.width(6.dp)) }
    Text(if (state.value.uploadingLogo) tr("যাচ্ছে…", "Uploading…") else tr("বদলান", "Change"))
}
