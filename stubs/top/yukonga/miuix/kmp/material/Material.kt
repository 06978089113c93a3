/*
 * Stand-in for the miuix library's glass material package (not served by any registry): edge
 * strokes are drawn as plain borders, materials are plain colour fills and no shader is used.
 */
package top.yukonga.miuix.kmp.material

import android.os.Build
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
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
    fun puredThinGlass(dark: Boolean) = GlassMaterial(if (dark) Color(0xE6303030) else Color(0xE6FFFFFF))

    fun actionBarMask(dark: Boolean) = GlassMaterial(if (dark) Color(0x66000000) else Color(0x66F7F7F7))
}

object GlassEdgeStrokes {
    val SmallLight = EdgeStroke(0.5.dp, Color.White.copy(alpha = 0.7f))
    val SmallDark = EdgeStroke(0.5.dp, Color.White.copy(alpha = 0.2f))

    fun forTheme(dark: Boolean, light: EdgeStroke, darkStroke: EdgeStroke) = if (dark) darkStroke else light
}

/** Glass panels are rounded rectangles. */
typealias GlassShape = RoundedCornerShape

fun GlassShape(radius: Dp): GlassShape = RoundedCornerShape(radius)

/** Glass shadow, in pixels at [GlassDefaults.sourceDensity]. */
class GlassShadow(val radius: Float, val offsetX: Float, val offsetY: Float, val color: Color)

/** How the glass is rendered; the stand-in draws every style the same plain way. */
class GlassStyle

object GlassDefaults {
    const val sourceDensity: Float = 3f
}

/** The stand-in draws no runtime shader; the glass paths take it where the platform offers one (API 33+). */
fun isRuntimeShaderSupported(): Boolean = Build.VERSION.SDK_INT >= 33

fun DrawScope.drawEdgeStroke(shape: Shape, stroke: EdgeStroke, alpha: Float) =
    drawOutline(shape.createOutline(size, layoutDirection, this), stroke.color, alpha, Stroke(stroke.width.toPx()))
