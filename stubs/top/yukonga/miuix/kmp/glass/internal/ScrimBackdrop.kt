/*
 * Stand-in for the miuix library's scrim backdrop (not served by any registry): the backdrop under
 * a dialog with the dim colour laid over it, undoing the panel's scale so the backdrop stays put.
 */
package top.yukonga.miuix.kmp.glass.internal

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import top.yukonga.miuix.kmp.blur.Backdrop

class ScrimBackdrop(private val backdrop: Backdrop, private val scrimColor: Color, private val scale: Float) : Backdrop by backdrop {
    override fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
        layerBlock: (GraphicsLayerScope.() -> Unit)?,
        downscaleFactor: Float,
    ) {
        scale(if (scale > 0f) 1f / scale else 1f) {
            with(backdrop) { drawBackdrop(density, coordinates, layerBlock, downscaleFactor) }
            drawRect(scrimColor)
        }
    }
}
