/*
 * Stand-in for the miuix library's glass material package (not served by any registry): edge
 * strokes are drawn as plain borders.
 */
package top.yukonga.miuix.kmp.material

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class EdgeStroke(val width: Dp, val color: Color)

object EdgeStrokes {
    val middleLight = EdgeStroke(1.dp, Color.White.copy(alpha = 0.6f))
    val middleDark = EdgeStroke(1.dp, Color.White.copy(alpha = 0.18f))
}

fun Modifier.edgeStroke(shape: Shape, stroke: EdgeStroke): Modifier = border(stroke.width, stroke.color, shape)
