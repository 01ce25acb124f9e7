/*
 * Draws sale and purchase values as two polylines on a fixed-height canvas, both scaled against
 * one shared maximum so the lines are comparable; an empty list shows a text placeholder instead.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.ChartPoint
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.tr

@Composable
fun SalesChart(points: List<ChartPoint>, modifier: Modifier = Modifier) {
    if (points.isEmpty()) {
        Text(tr("তথ্য নেই", "No data"), style = MaterialTheme.typography.bodySmall)
        return
    }
    // Floored at 1.0 so the division below is never by zero, and all-zero data lies along the
    // bottom edge.
    val maxVal = points.maxOf { maxOf(it.sale, it.purchase) }.coerceAtLeast(1.0)
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(160.dp)
            .padding(vertical = 8.dp)
    ) {
        // Spreads points across the full width: five points on 400 px give stepX 100 and x values
        // 0 to 400.
        val stepX = if (points.size > 1) size.width / (points.size - 1) else size.width
        // Grid lines
        val gridColor = Color(0xFFE2E8F0)
        // Four lines at 0, 1/4, 1/2 and 3/4 of the height, so none is drawn at the bottom edge.
        for (i in 0..3) {
            val y = size.height / 4 * i
            drawLine(gridColor, Offset(0f, y), Offset(size.width, y), strokeWidth = 1f)
        }
        fun path(selector: (ChartPoint) -> Double): Path {
            val path = Path()
            points.forEachIndexed { i, p ->
                val x = i * stepX
                // Flips the axis so larger values rise: with maxVal 200, a value of 50 sits a
                // quarter of the height above the bottom.
                val y = size.height - (selector(p) / maxVal * size.height).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            return path
        }
        // Purchase line
        drawPath(path { it.purchase }, color = info, style = Stroke(width = 3f))
        // Sale line
        drawPath(path { it.sale }, color = emerald, style = Stroke(width = 5f))
    }
}
