/*
 * Positions and draws glass-style popup panels. rememberGlassWindowBounds turns the window size
 * and system insets into a pixel rectangle. GlassPopupSurface converts that rectangle to a Rect
 * and passes it, with the content, to its measure policy. placeGlassPopup picks a panel rectangle
 * next to an anchor and reports whether the panel opens downwards. GlassPopupSurface places a
 * full-size dismiss layer before a Layout that shifts the panel to a measured target rect, clips
 * it to a shape read from the same measured state, adds room for the shadow from
 * popupShadowOutsets, and fills it with GlassPopupBackground unless a custom surface is given.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.captionBar
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.LayerOutsets
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt
import top.yukonga.miuix.kmp.blur.Backdrop
import top.yukonga.miuix.kmp.material.GlassDefaults
import top.yukonga.miuix.kmp.material.GlassMaterial
import top.yukonga.miuix.kmp.material.GlassShadow
import top.yukonga.miuix.kmp.material.GlassShape
import top.yukonga.miuix.kmp.material.drawEdgeStroke
import top.yukonga.miuix.kmp.material.isRuntimeShaderSupported

// Window area left free by the display cutout, status bars, navigation bars and caption bar.
@Composable
internal fun rememberGlassWindowBounds(): IntRect {
    // The result is remembered against the density, direction, container size and each inset
    // object, so it is recomputed only when one of them changes.
    val density = LocalDensity.current
    val direction = LocalLayoutDirection.current
    val windowInfo = LocalWindowInfo.current
    val displayCutout = WindowInsets.displayCutout
    val statusBars = WindowInsets.statusBars
    val navigationBars = WindowInsets.navigationBars
    val captionBar = WindowInsets.captionBar
    return remember(
        density,
        direction,
        windowInfo.containerSize,
        displayCutout,
        statusBars,
        navigationBars,
        captionBar,
    ) {
        // Only the cutout narrows the sides and only the status bars narrow the top, while the
        // bottom loses both the navigation and caption bar heights, all in pixels. Example: a
        // 1080x2400 window with a 100 px status bar, a 60 px navigation bar and no cutout or
        // caption bar gives IntRect(0, 100, 1080, 2340).
        val left = displayCutout.getLeft(density, direction)
        val right = windowInfo.containerSize.width - displayCutout.getRight(density, direction)
        val top = statusBars.getTop(density)
        val bottom = windowInfo.containerSize.height - navigationBars.getBottom(density) - captionBar.getBottom(density)
        IntRect(left, top, right, bottom)
    }
}

/**
 * Horizontally, the popup's right edge lines up with the anchor's right edge in LTR, and its left
 * edge with the anchor's left edge in RTL. It is then kept at least margin inside the window.
 * Vertically, it either opens down from the anchor's top or up from the anchor's bottom, and the
 * chosen direction is returned with the rectangle.
 */
internal fun placeGlassPopup(anchor: Rect, size: Size, margin: Float, window: Rect, direction: LayoutDirection): GlassPopupPlacement {
    val start = if (direction == LayoutDirection.Ltr) anchor.right - size.width else anchor.left
    // The upper limit is raised to the lower one when the popup is wider than the window minus
    // both margins, so coerceIn never gets an empty range and the popup pins to the left margin.
    val maxX = (window.right - size.width - margin).coerceAtLeast(window.left + margin)
    val x = start.coerceIn(window.left + margin, maxX)

    // An anchor that already sits inside the top margin lowers this limit to its own top, but
    // never above the window's top.
    val minY = minOf(window.top + margin, anchor.top).coerceAtLeast(window.top)
    // This is the same guard as for x: maxY never falls below minY, so a popup taller than the
    // free area pins to minY.
    val maxY = (window.bottom - size.height - margin).coerceAtLeast(minY)
    // below is measured from the anchor's top, because a downward popup covers the anchor; above
    // is measured up from the anchor's bottom for the same reason.
    val below = window.bottom - margin - anchor.top
    val above = anchor.bottom - minY
    // Open downwards from the anchor's top when it fits or there is at least as much room below as above.
    val alignTop = if (size.height <= below) true else below >= above

    // Example: window 0..1000, margin 16, anchor 900..950, height 300. below is 84 and above is
    // 934, so the popup opens upwards at 650, which lies between minY 16 and maxY 684 and stays
    // 650.
    val y = if (alignTop) anchor.top else anchor.bottom - size.height
    val clampedY = y.coerceIn(minY, maxY)
    return GlassPopupPlacement(Rect(x, clampedY, x + size.width, clampedY + size.height), alignTop)
}

@Composable
internal fun GlassPopupSurface(
    onDismissRequest: () -> Unit,
    backdrop: Backdrop?,
    sizing: GlassPopupSizing,
    visuals: GlassPopupVisuals,
    contentPadding: PaddingValues,
    panelLayer: GraphicsLayerScope.() -> Unit,
    overlay: DrawScope.() -> Unit,
    frame: Density.(Size, Rect) -> GlassPopupFrame,
    contentLayer: GraphicsLayerScope.(Size, Rect) -> Unit,
    modifier: Modifier = Modifier,
    reveal: Modifier = Modifier,
    surface: (@Composable BoxScope.(GlassShape) -> Unit)? = null,
    onMeasured: ((Size) -> Unit)? = null,
    interactive: Boolean = true,
    scrollable: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Lets the pointer handler below call the latest callback without restarting its
    // pointerInput(Unit) coroutine.
    val currentOnDismissRequest = rememberUpdatedState(onDismissRequest)
    val windowBounds = rememberGlassWindowBounds()
    // Converted once per bounds change into the float Rect the measure policy takes.
    val placementWindow = remember(windowBounds) {
        Rect(
            windowBounds.left.toFloat(),
            windowBounds.top.toFloat(),
            windowBounds.right.toFloat(),
            windowBounds.bottom.toFloat(),
        )
    }
    // Window position of the panel Layout; the placement block subtracts it so the panel lands at
    // the measured window rect.
    val sourceOffset = remember { mutableStateOf(Offset.Zero) }

    // Full-size layer behind the panel that dismisses the popup on any touch.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Each tap outside the panel asks for dismissal when its first pointer is released.
                awaitEachGesture { glassPopupDismissGesture(currentOnDismissRequest) }
            },
    )

    val density = LocalDensity.current
    // Outsets depend only on the shadow and density, so they are rebuilt only when either changes.
    val panelShadowOutsets = remember(visuals.shadow, density) { density.popupShadowOutsets(visuals.shadow) }
    val measured = remember { MeasuredPanel() }
    val intrinsics = remember { PopupIntrinsicCache() }
    // A fresh key object whenever the content lambda changes, which forces the measure policy
    // below to be rebuilt.
    val rebuildKey = remember(content) { Any() }
    // All four corners share one MeasuredCorner built on measured, so the shadow, clip and
    // default background all use the same shape.
    val shape = remember(measured) {
        val corner = MeasuredCorner(measured)
        GlassShape(corner, corner, corner, corner)
    }

    Layout(
        modifier = modifier.onGloballyPositioned {
            sourceOffset.value = it.positionInWindow()
        }.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            // The Layout takes the full incoming bounds. The child is offset by the target's
            // window coordinates minus this node's window position, rounded to whole pixels.
            // Because sourceOffset is read here, placement runs again when it changes.
            layout(constraints.maxWidth, constraints.maxHeight) {
                val target = measured.rect
                placeable.place((target.left - sourceOffset.value.x).roundToInt(), (target.top - sourceOffset.value.y).roundToInt())
            }
        }.graphicsLayer {
            panelLayer()
            outsets = panelShadowOutsets
        }.then(reveal).glassShadow(shape, visuals.shadow, visuals.alpha).clip(shape).drawWithContent {
            drawContent()
            // The overlay is drawn after the content and inside the clip, so it stays within the
            // shape.
            overlay()
        }.then(if (interactive) Modifier else Modifier.clearAndSetSemantics {}.pointerInput(Unit, GlassPopupConsumeHandler)),
        content = {
            Box(contentAlignment = Alignment.TopStart) {
                // A custom surface replaces the default background entirely; both receive the
                // shared shape.
                if (surface != null) surface(shape) else GlassPopupBackground(backdrop, shape, visuals)
            }
            GlassPopupColumn(
                Modifier
                    .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                    .padding(contentPadding),
                content = content,
            )
        },
        measurePolicy = remember(scrollable, sizing, intrinsics, rebuildKey, measured, onMeasured, placementWindow, frame, contentLayer) {
            // sourceOffset is passed as the state object rather than as a key, so position changes
            // do not rebuild the policy.
            GlassPopupMeasurePolicy(scrollable, sizing, intrinsics, rebuildKey, measured, onMeasured, sourceOffset, placementWindow, frame, contentLayer)
        },
    )
}

// Room the graphics layer needs around the panel so the shadow is not cut off.
internal fun Density.popupShadowOutsets(shadow: GlassShadow?): LayerOutsets {
    // No shadow means the layer needs no extra room.
    if (shadow == null) return LayerOutsets.Zero
    // Shadow values are given at GlassDefaults.sourceDensity and scaled to the current density,
    // with the radius held at one pixel or more.
    val scale = density / GlassDefaults.sourceDensity
    val radius = (shadow.radius * scale).coerceAtLeast(1f)
    val offsetX = shadow.offsetX * scale
    val offsetY = shadow.offsetY * scale
    // Each side gets the radius less the offset toward it, floored at zero. Example: at scale 1,
    // radius 20 and offsetY 8 give 12 on top and 28 on the bottom.
    return LayerOutsets(
        left = (radius - offsetX).coerceAtLeast(0f).toDp(),
        top = (radius - offsetY).coerceAtLeast(0f).toDp(),
        right = (radius + offsetX).coerceAtLeast(0f).toDp(),
        bottom = (radius + offsetY).coerceAtLeast(0f).toDp(),
    )
}

@Composable
internal fun BoxScope.GlassPopupBackground(
    backdrop: Backdrop?,
    shape: GlassShape,
    visuals: GlassPopupVisuals,
    modifier: Modifier = Modifier,
    underlayMaterial: GlassMaterial? = null,
) {
    // Without a backdrop, or without runtime shader support, the panel falls back to a flat
    // container color with the optional edge stroke drawn over it.
    val effect = if (backdrop == null || !isRuntimeShaderSupported()) {
        Modifier.background(visuals.containerColor).drawWithContent {
            drawContent()
            visuals.stroke?.let { drawEdgeStroke(shape, it, visuals.alpha) }
        }
    } else if (underlayMaterial == null) {
        Modifier.glass(backdrop, shape, visuals.style, visuals.alpha, material = visuals.material, stroke = visuals.stroke)
    } else {
        // Passing an underlay material selects the action-bar variant, which takes both materials.
        Modifier.glassOnActionBar(backdrop, shape, visuals.style, visuals.alpha, visuals.material, underlayMaterial, visuals.stroke)
    }
    // The background fills the parent Box, with the caller's modifier applied before the effect.
    Box(Modifier.matchParentSize().then(modifier).then(effect))
}
