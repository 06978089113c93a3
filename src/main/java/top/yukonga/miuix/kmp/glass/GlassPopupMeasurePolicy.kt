/*
 * Lays out a popup panel in three steps: it sizes the content from clamped limits and cached
 * intrinsics, asks the frame function for the panel rectangle inside the visible host area, then
 * sizes the background to that rectangle. Results are written into the shared MeasuredPanel (end,
 * rect, cornerRadius) before placement. The content layer block reads those values later, so
 * measurement must run first.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

/**
 * Measures the foreground (content, `measurables[1]`) within the sizing limits, computes the
 * panel frame from its size and the host bounds, then measures the background
 * (`measurables[0]`) at exactly the panel's size. The foreground is placed with a graphics
 * layer that applies [contentLayer] and the sub-pixel remainder of the panel offset.
 */
internal class GlassPopupMeasurePolicy(
    private val scrollable: Boolean,
    private val sizing: GlassPopupSizing,
    private val intrinsics: PopupIntrinsicCache,
    private val contentToken: Any,
    private val measured: MeasuredPanel,
    private val onMeasured: ((Size) -> Unit)?,
    private val hostOrigin: MutableState<Offset>,
    private val windowRect: Rect,
    private val frame: Density.(Size, Rect) -> GlassPopupFrame,
    private val contentLayer: GraphicsLayerScope.(Size, Rect) -> Unit,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // The margin is doubled so that both sides are covered, for example a 16px margin removes
        // 32px from the available width and height.
        val safeMarginPx = if (scrollable) sizing.safeMargin.roundToPx() * 2 else 0
        val maxW = sizing.maxWidth.roundToPx().coerceAtMost((constraints.maxWidth - safeMarginPx).coerceAtLeast(0))
        // Clamping minW to maxW keeps coerceIn below from throwing when the configured minimum
        // exceeds a narrow constraint.
        val minW = sizing.minWidth.roundToPx().coerceAtMost(maxW)
        val maxH = sizing.maxHeight.roundToPx().coerceAtMost((constraints.maxHeight - safeMarginPx).coerceAtLeast(0))
        // The key arguments (token, limits and measurable count) go to the cache together with a
        // lambda that computes the content's max intrinsic width at height maxH.
        val width = intrinsics.width(contentToken, maxW, maxH, measurables.size) {
            measurables[1].maxIntrinsicWidth(maxH)
        }.coerceIn(minW, maxW)
        // Scrollable content is capped at its min intrinsic height for the chosen width, but never
        // more than maxH. Otherwise the full maxH is allowed.
        val foregroundMaxHeightPx = if (scrollable) {
            intrinsics.height(contentToken, width, maxH, measurables.size) {
                measurables[1].minIntrinsicHeight(width)
            }.coerceAtMost(maxH)
        } else {
            maxH
        }
        // The width is fixed, and the height can be anything from 0 up to the limit.
        val foreground = measurables[1].measure(Constraints(width, width, 0, foregroundMaxHeightPx))

        measured.end = Size(foreground.width.toFloat(), foreground.height.toFloat())
        onMeasured?.invoke(measured.end)

        val ho = hostOrigin.value
        // This intersects the window with the host's own bounds. For example, with a window from 0
        // to 1080, ho.x = 100 and maxWidth 2000, the result spans 100 to 1080.
        val placementParentRect = Rect(
            left = maxOf(windowRect.left, ho.x),
            top = maxOf(windowRect.top, ho.y),
            right = minOf(windowRect.right, ho.x + constraints.maxWidth).coerceAtLeast(windowRect.left),
            bottom = minOf(windowRect.bottom, ho.y + constraints.maxHeight).coerceAtLeast(windowRect.top),
        )
        val panel = frame(this, measured.end, placementParentRect)
        measured.rect = panel.rect
        measured.cornerRadius = panel.cornerRadius

        // Both sizes are rounded to whole pixels and never go below zero, because
        // Constraints.fixed rejects negative sizes.
        val rectW = (panel.rect.right - panel.rect.left).roundToInt().coerceAtLeast(0)
        val rectH = (panel.rect.bottom - panel.rect.top).roundToInt().coerceAtLeast(0)
        // The offsets are relative to the host origin, because the layer translation is applied in
        // the host's coordinates.
        val ox = panel.rect.left - ho.x
        val oy = panel.rect.top - ho.y
        val background = measurables[0].measure(Constraints.fixed(rectW, rectH))
        return layout(rectW, rectH) {
            background.place(0, 0)
            foreground.placeWithLayer(0, 0) {
                // A top-left origin makes any scale set in contentLayer grow from the panel's
                // corner.
                transformOrigin = TransformOrigin(0f, 0f)
                contentLayer(measured.end, measured.rect)
                // Keep only the fractional part of the panel offset.
                translationX = ox - ox.roundToInt()
                translationY = oy - oy.roundToInt()
            }
        }
    }
}
