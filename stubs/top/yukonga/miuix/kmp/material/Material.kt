/*
 * Stand-in for the miuix library's glass material package (not served by any registry): edge
 * strokes are drawn as plain borders.
 */
package top.yukonga.miuix.kmp.material

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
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

enum class GlassColorBlendMode(val blendMode: BlendMode) { SrcOver(BlendMode.SrcOver) }

class GlassColorLayer(val color: Color, val blendMode: GlassColorBlendMode)

/** A glass fill: a tint and an optional colour layer drawn over it. */
data class GlassMaterial(val tint: Color, val colorLayer: GlassColorLayer? = null) {
    /** The stand-in has no dynamic material: the same fill is used. */
    fun dynamicGlassMaterial(): GlassMaterial = this
}

object GlassMaterials {
    fun puredThinGlass(dark: Boolean) = GlassMaterial(if (dark) Color(0x99303030) else Color(0x99FFFFFF))

    fun actionBarMask(dark: Boolean) = GlassMaterial(if (dark) Color(0x66000000) else Color(0x66F7F7F7))
}

object GlassEdgeStrokes {
    val SmallLight = EdgeStroke(0.5.dp, Color.White.copy(alpha = 0.7f))
    val SmallDark = EdgeStroke(0.5.dp, Color.White.copy(alpha = 0.2f))

    fun forTheme(dark: Boolean, light: EdgeStroke, darkStroke: EdgeStroke) = if (dark) darkStroke else light
}
