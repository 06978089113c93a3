/*
 * The glass drawing modifiers the popups, dialogs and search pill share. A glass surface draws
 * the backdrop behind it, clipped to its shape, lays its material over that and rims it with the
 * edge stroke; the action-bar variant puts an underlay material beneath. The blur itself belongs
 * to the backdrop. glassShadow casts the popup shadow, given in pixels at
 * GlassDefaults.sourceDensity, and glassPanel falls back to a caller's plain fill when no backdrop
 * is given. The search pill's background turns from its plain surface to glass as the scroll
 * progress goes from 0 to 1.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.blur.LayerBackdrop
import top.yukonga.miuix.kmp.material.EdgeStroke
import top.yukonga.miuix.kmp.material.GlassDefaults
import top.yukonga.miuix.kmp.material.GlassMaterial
import top.yukonga.miuix.kmp.material.GlassShadow
import top.yukonga.miuix.kmp.material.GlassStyle
import top.yukonga.miuix.kmp.material.drawEdgeStroke
import top.yukonga.miuix.kmp.material.edgeStroke

fun Modifier.glass(
    backdrop: Backdrop,
    shape: Shape,
    style: GlassStyle,
    alpha: Float,
    material: GlassMaterial,
    stroke: EdgeStroke?,
): Modifier {
    var coordinates: LayoutCoordinates? = null
    return onGloballyPositioned { coordinates = it }.graphicsLayer { this.alpha = alpha }.drawWithCache {
        // The outline is built once per size, not on every frame.
        val clip = Path().apply { addOutline(shape.createOutline(size, layoutDirection, this@drawWithCache)) }
        onDrawBehind {
            clipPath(clip) {
                with(backdrop) { drawBackdrop(this@onDrawBehind, coordinates) }
                drawRect(material.tint)
                material.colorLayer?.let { drawRect(it.color, blendMode = it.blendMode.blendMode) }
            }
            stroke?.let { drawEdgeStroke(shape, it, 1f) }
        }
    }
}

fun Modifier.glassOnActionBar(
    backdrop: Backdrop,
    shape: Shape,
    style: GlassStyle,
    alpha: Float,
    material: GlassMaterial,
    underlayMaterial: GlassMaterial,
    stroke: EdgeStroke?,
): Modifier = drawBehind { drawOutline(shape.createOutline(size, layoutDirection, this), underlayMaterial.tint, alpha) }
    .glass(backdrop, shape, style, alpha, material, stroke)

fun Modifier.glassShadow(shape: Shape, shadow: GlassShadow?, alpha: Float): Modifier =
    if (shadow == null) this else dropShadow(shape) {
        val scale = density / GlassDefaults.sourceDensity
        radius = shadow.radius * scale
        offset = Offset(shadow.offsetX * scale, shadow.offsetY * scale)
        color = shadow.color
        this.alpha = alpha
    }

fun Modifier.glassPanel(
    backdrop: Backdrop?,
    shape: Shape,
    material: GlassMaterial,
    stroke: EdgeStroke,
    fallbackModifier: Modifier,
): Modifier = if (backdrop == null) then(fallbackModifier).edgeStroke(shape, stroke) else glass(backdrop, shape, GlassStyle(), 1f, material, stroke)

@Composable
internal fun ScrollSearchPillBackground(
    contentBackdrop: LayerBackdrop,
    pillShape: Shape,
    pillSurface: Color,
    style: GlassStyle,
    material: GlassMaterial,
    stroke: EdgeStroke?,
    shadow: GlassShadow?,
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier
            .drawBehind { drawOutline(pillShape.createOutline(size, layoutDirection, this), pillSurface, 1f - progress().coerceIn(0f, 1f)) }
            .graphicsLayer { alpha = progress().coerceIn(0f, 1f) }
            .glassShadow(pillShape, shadow, 1f)
            .glass(contentBackdrop, pillShape, style, 1f, material, stroke),
    )
}
