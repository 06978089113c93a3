/*
 * Stand-in for the miuix library's blur package (not served by any registry). It draws no real
 * blur: textureBlur fills the shape with the blend colours over whatever lies beneath, and a
 * LayerBackdrop redraws the content it recorded, unblurred, where it is asked to.
 */
package top.yukonga.miuix.kmp.blur

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density

/** Something that content can be blurred from: it draws what lies behind [coordinates]. */
interface Backdrop {
    val isCoordinatesDependent: Boolean
    val offsetResidualX: Float
    val offsetResidualY: Float

    fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
        layerBlock: (GraphicsLayerScope.() -> Unit)? = null,
        downscaleFactor: Float = 1f,
    )
}

/** Records the content of the node it is attached to and draws it back at the asker's place. */
class LayerBackdrop(internal val layer: GraphicsLayer) : Backdrop {
    internal var origin = Offset.Zero
    override val isCoordinatesDependent: Boolean = true
    override val offsetResidualX: Float get() = origin.x - origin.x.toInt()
    override val offsetResidualY: Float get() = origin.y - origin.y.toInt()

    override fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
        layerBlock: (GraphicsLayerScope.() -> Unit)?,
        downscaleFactor: Float,
    ) {
        val at = coordinates?.positionInWindow() ?: Offset.Zero
        translate(origin.x - at.x, origin.y - at.y) { drawLayer(layer) }
    }
}

@Composable
fun rememberLayerBackdrop(): LayerBackdrop {
    val layer = rememberGraphicsLayer()
    return remember(layer) { LayerBackdrop(layer) }
}

fun Modifier.layerBackdrop(backdrop: LayerBackdrop): Modifier =
    onGloballyPositioned { backdrop.origin = it.positionInWindow() }.drawWithContent {
        backdrop.layer.record { this@drawWithContent.drawContent() }
        drawLayer(backdrop.layer)
    }

class BlendColorEntry(val color: Color)

class BlurColors(val entries: List<BlendColorEntry>)

object BlurDefaults {
    fun blurColors(entries: List<BlendColorEntry>) = BlurColors(entries)
}

fun Modifier.textureBlur(backdrop: Backdrop, shape: Shape, blurRadius: Float, colors: BlurColors): Modifier =
    colors.entries.fold(clip(shape)) { m, e -> m.background(e.color, shape) }
