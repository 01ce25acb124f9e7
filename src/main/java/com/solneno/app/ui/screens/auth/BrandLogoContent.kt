package com.solneno.app.ui.screens.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.SiteBrandingDto

/** লোগো না থাকলে ব্র্যান্ড নামের প্রথম অক্ষর, [tone] রঙে। */
@Composable
internal fun BrandLogoContent(tone: Color, brand: SiteBrandingDto, size: Dp = 64.dp, textSize: Dp = 30.dp) {
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        Text(
            brand.name.trim().take(1).ifEmpty { "S" },
            color = tone,
            fontWeight = FontWeight.Black,
            fontSize = with(LocalDensity.current) { textSize.toSp() },
        )
    }
}
