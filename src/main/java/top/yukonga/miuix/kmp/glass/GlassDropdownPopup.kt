/*
 * Builds a glass dropdown that opens by morphing from a compact band near its trigger into the
 * full panel. GlassDropdownPopup forwards to GlassDropdownPopupContent. That function drives four
 * float animations (size, position, fade, sharpness) from one transition on the show flag and
 * folds in the back-gesture progress. It then hands GlassPopupSurface a layer callback for alpha
 * and blur, a frame callback built on arcFrame, and a scale callback. arcFrame asks
 * placeGlassDropdownPopup for the destination rect and interpolates toward it. While attached, the
 * content also writes back progress, a retained value alpha and a content-hidden flag into the
 * optional GlassPopupAnchor, and restores them when it detaches.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.computedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import top.yukonga.miuix.kmp.blur.Backdrop

/**
 * Liquid-glass dropdown popup that morphs out of its trigger along an arc (see [arcFrame]) and is
 * placed by [placeGlassDropdownPopup].
 *
 * @param show whether the dropdown is open (drives the open/close animation).
 * @param onDismissRequest called when the popup should close, e.g. on back.
 * @param anchorBounds the trigger's bounds, in the same coordinates as the popup window.
 */
@Composable
public fun BoxScope.GlassDropdownPopup(
    show: Boolean,
    onDismissRequest: () -> Unit,
    anchorBounds: Rect,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    anchor: GlassPopupAnchor? = null,
    sizing: GlassPopupSizing = GlassPopupSizing(),
    visuals: GlassPopupVisuals = GlassPopupDefaults.visuals(),
    cornerRadius: Dp = GlassDropdownDefaults.cornerRadius,
    contentPadding: PaddingValues = PaddingValues(vertical = GlassPopupDefaults.contentPaddingVertical),
    content: @Composable ColumnScope.() -> Unit,
) {
    // Forwards every argument but leaves onDismissFinished at its null default, so callers of the
    // public entry point get no settle callback.
    GlassDropdownPopupContent(
        show = show,
        onDismissRequest = onDismissRequest,
        anchorBounds = anchorBounds,
        backdrop = backdrop,
        modifier = modifier,
        anchor = anchor,
        sizing = sizing,
        visuals = visuals,
        cornerRadius = cornerRadius,
        contentPadding = contentPadding,
        content = content,
    )
}

/** While opening, the surface stays hidden until the geometry progress passes this value. */
private const val MORPH_THRESHOLD = 0.1f

/** Blur radius, multiplied by density, applied while the content is not sharp at all. */
private const val BLUR_REST_CAP_PX = 30f

// Animation progress values with the back gesture's progress folded in.
private fun geometryProgress(size: State<Float>, backProgress: State<Float>): Float =
    popupFractionWithBack(size.value, backProgress.value)

private fun positionProgress(position: State<Float>, backProgress: State<Float>): Float =
    popupFractionWithBack(position.value, backProgress.value)

/**
 * Fade shrinks linearly as the back gesture advances, with back progress clamped to 0..1; fade 1
 * with back 0.4 gives 0.6.
 */
private fun fadeProgress(fade: State<Float>, backProgress: State<Float>): Float =
    fade.value * (1f - backProgress.value.coerceIn(0f, 1f))

/**
 * Uses the same linear fold as fade; a lower result means a stronger blur in the surface's layer
 * callback.
 */
private fun sharpnessProgress(
    sharpness: State<Float>,
    backProgress: State<Float>,
): Float = sharpness.value * (1f - backProgress.value.coerceIn(0f, 1f))

/**
 * The popup frame for the current morph progress.
 *
 * The destination panel comes from [placeGlassDropdownPopup]. The size grows from a compact band
 * (69% of the final width, 20% of that as height) to the final size, and the center travels from
 * the start corner of the band to the center of the placed panel.
 */
private fun arcFrame(
    anchor: Rect,
    valueAnchor: Rect?,
    end: Size,
    window: Rect,
    margin: Float,
    sizeFraction: Float,
    positionFraction: Float,
    startRadius: Dp,
    endRadius: Dp,
    layoutDirection: LayoutDirection,
): GlassPopupFrame {
    // Recomputed on every frame call, so the destination follows the current anchor and window; it
    // also supplies alignTop for the start corner.
    val placement = placeGlassDropdownPopup(anchor, valueAnchor, end, margin, window, layoutDirection)
    val endWidth = end.width
    // With a final width of 200 the band starts 138 wide and 27.6 tall, and at sizeFraction 0.5
    // the width is 169.
    val startWidth = endWidth * 0.69f
    val startHeight = startWidth * 0.2f
    val width = startWidth + (endWidth - startWidth) * sizeFraction

    // The aspect ratio eases from the compact band's 0.2 to the final panel's ratio.
    val endRatio = if (endWidth > 0f) end.height / endWidth else 1f
    // A zero final width falls back to ratio 1 to avoid dividing by zero. For a 200x300 panel the
    // ratio is 1.5, so at fraction 0.5 the ratio is 0.85 and the height is 169 × 0.85 = 143.65; at
    // fraction 0 the height equals startHeight.
    val height = ((endRatio - 0.2f) * sizeFraction + 0.2f) * width

    // The band starts on the selected value's side of the window, otherwise on the left in RTL.
    val alignLeft =
        if (valueAnchor != null) {
            valueAnchor.center.x <= window.center.x
        } else {
            layoutDirection == LayoutDirection.Rtl
        }
    // The band center sits half the start width in from the chosen panel edge, so the band is
    // flush with that edge; startY does the same against the top or bottom edge that placement
    // chose.
    val startX = if (alignLeft) placement.rect.left + startWidth / 2f else placement.rect.right - startWidth / 2f
    val startY = if (placement.alignTop) placement.rect.top + startHeight / 2f else placement.rect.bottom - startHeight / 2f
    val endX = placement.rect.center.x
    val endY = placement.rect.center.y
    // Position uses its own fraction, separate from sizeFraction, so the center can lead or lag
    // the growth of the size.
    val x = startX + (endX - startX) * positionFraction
    val y = startY + (endY - startY) * positionFraction

    // The corner radius interpolates in Dp on the size fraction, not the position fraction.
    val radius = startRadius + (endRadius - startRadius) * sizeFraction

    // The rect is centered on the interpolated point with the interpolated width and height.
    return GlassPopupFrame(
        Rect(
            left = x - width / 2f,
            top = y - height / 2f,
            right = x + width / 2f,
            bottom = y + height / 2f,
        ),
        radius,
    )
}

/**
 * Places the dropdown panel. Without a [valueAnchor] this is [placeGlassPopup] around [row];
 * otherwise the panel lines up with the value on its side of the window, clamped inside the window
 * margins, and takes its vertical placement from [placeGlassPopup] around the value.
 */
public fun placeGlassDropdownPopup(
    row: Rect,
    valueAnchor: Rect?,
    size: Size,
    margin: Float,
    window: Rect,
    direction: LayoutDirection = LayoutDirection.Ltr,
): GlassPopupPlacement {
    if (valueAnchor == null) return placeGlassPopup(row, size, margin, window, direction)
    // A value at or left of the window center pins the panel's left edge to the value's left edge;
    // otherwise the right edges match. With window 0..400 and value 300..360, a 200-wide panel
    // gets preferredLeft 160.
    val preferredLeft =
        if (valueAnchor.center.x <= window.center.x) {
            valueAnchor.left
        } else {
            valueAnchor.right - size.width
        }
    // The upper bound is raised to at least the lower bound so coerceIn never gets an empty range;
    // a panel wider than the window minus both margins is pinned at the left margin, as in a
    // 0..400 window with margin 16 and width 380, which gives 16.
    val left =
        preferredLeft.coerceIn(
            minimumValue = window.left + margin,
            maximumValue =
                (window.right - size.width - margin)
                    .coerceAtLeast(window.left + margin),
        )
    // Ltr is passed because only the top, bottom and alignTop of this result are used; the
    // horizontal position is replaced.
    val verticalPlacement = placeGlassPopup(valueAnchor, size, margin, window, LayoutDirection.Ltr)
    return GlassPopupPlacement(
        Rect(
            left = left,
            top = verticalPlacement.rect.top,
            right = left + size.width,
            bottom = verticalPlacement.rect.bottom,
        ),
        verticalPlacement.alignTop,
    )
}

/**
 * The dropdown body behind [GlassDropdownPopup]. [onDismissFinished] runs once the popup is closed
 * and its close animation has settled.
 */
@Composable
internal fun BoxScope.GlassDropdownPopupContent(
    show: Boolean,
    onDismissRequest: () -> Unit,
    anchorBounds: Rect,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    anchor: GlassPopupAnchor? = null,
    sizing: GlassPopupSizing = GlassPopupSizing(),
    visuals: GlassPopupVisuals = GlassPopupDefaults.visuals(),
    cornerRadius: Dp = GlassDropdownDefaults.cornerRadius,
    contentPadding: PaddingValues = PaddingValues(vertical = GlassPopupDefaults.contentPaddingVertical),
    onDismissFinished: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Starts closed so that a first composition with show already true still animates open.
    val visibility = remember { MutableTransitionState(false) }
    LaunchedEffect(show) { visibility.targetState = show }
    val arcTransition = rememberTransition(visibility, label = "glassDropdown")
    // All four animations target 1 when open and 0 when closed; each spec is picked by
    // targetState, so opening and closing can use different motions.
    val size = arcTransition.animateFloat(transitionSpec = { GlassMotion.popupProgressSpring(GlassMotion.arcBounds(targetState)) }, label = "glassDropdownSize") { open -> if (open) 1f else 0f }
    val position =
        arcTransition.animateFloat(
            transitionSpec = {
                GlassMotion.popupProgressSpring(GlassMotion.arcPosition(targetState))
            },
            label = "glassDropdownPosition",
        ) { open -> if (open) 1f else 0f }
    val fade =
        arcTransition.animateFloat(
            transitionSpec = { GlassMotion.arcFade(targetState) },
            label = "glassDropdownFade",
        ) { open -> if (open) 1f else 0f }
    val sharpness =
        arcTransition.animateFloat(
            transitionSpec = { GlassMotion.arcBlur(targetState) },
            label = "glassDropdownBlur",
        ) { open -> if (open) 1f else 0f }
    // Stays true while closing until size falls below 0.0001, which keeps the surface composed for
    // the whole close animation.
    val active by remember(show, size) { computedStateOf { show || size.value > 0.0001f } }
    // Keeps the settle effect on the latest callback without restarting it.
    val currentOnDismissFinished = rememberUpdatedState(onDismissFinished)
    LaunchedEffect(show, active) {
        // Also runs on a first composition that starts closed, because active is false at once in
        // that case.
        if (!show && !active) currentOnDismissFinished.value?.invoke()
    }
    val layoutDirection = LocalLayoutDirection.current
    // Always uses the opening bounds spring as the back gesture's target spec, whichever way the
    // popup is moving.
    val progressSpec = GlassMotion.popupProgressSpring(GlassMotion.arcBounds(true))
    // Back handling is enabled only while show is true, and onDismissRequest is passed as its
    // onCancel.
    val backProgress =
        rememberGlassPopupBackProgress(
            visible = show,
            active = active,
            enabled = show,
            targetProgressSpec = progressSpec,
            onCancel = onDismissRequest,
        )
    // Hands the back progress to the anchor and hides its value while the popup is attached.
    DisposableEffect(anchor, backProgress) {
        // Rekeyed on a new anchor or back-progress state, so the previous anchor is restored to no
        // progress and alpha 1 before the new one is set.
        anchor?.dropdownBackProgressState = backProgress
        anchor?.dropdownRetainedValueAlpha = 0f
        onDispose {
            anchor?.dropdownBackProgressState = null
            anchor?.dropdownRetainedValueAlpha = 1f
        }
    }
    // The anchor's content stays hidden for as long as the popup is active, including during the
    // close animation, and is shown again on dispose.
    DisposableEffect(anchor, active) {
        anchor?.contentHidden = active
        onDispose {
            anchor?.contentHidden = false
        }
    }
    // The return comes after the effects, so the contentHidden effect still rekeys to false when
    // the popup deactivates.
    if (!active) return
    val startRadius = GlassDropdownDefaults.startCornerRadius
    GlassPopupSurface(
        onDismissRequest,
        backdrop,
        sizing,
        visuals,
        contentPadding,
        {
            // While opening, the band stays invisible until the geometry progress passes 0.1;
            // while closing, fade alone sets the alpha.
            alpha = if (show && geometryProgress(size, backProgress) <= MORPH_THRESHOLD) 0f else fadeProgress(fade, backProgress)
            // With sharpness 0.5 and density 2 the blur is 0.5 × 30 × 2 = 30 px; at full sharpness
            // the blur is 0, which falls under 0.5 and removes the effect.
            val blur = (1f - sharpnessProgress(sharpness, backProgress)) * BLUR_REST_CAP_PX * density
            renderEffect = if (blur > 0.5f) BlurEffect(blur, blur, TileMode.Decal) else null
        },
        {},
        { end, windowBounds ->
            arcFrame(
                anchor = anchorBounds,
                valueAnchor = anchor?.dropdownValueBounds,
                end = end,
                window = windowBounds,
                margin = sizing.safeMargin.toPx(),
                sizeFraction = geometryProgress(size, backProgress),
                positionFraction = positionProgress(position, backProgress),
                startRadius = startRadius,
                endRadius = cornerRadius,
                layoutDirection = layoutDirection,
            )
        },
        // Scales with the geometry progress from the compact start width up to full size.
        { _, _ ->
            val scale = (geometryProgress(size, backProgress) * 0.31f + 0.69f).coerceAtLeast(0f)
            // Geometry 0 gives a scale of 0.69, matching the band's share of the final width, and
            // geometry 1 gives 1; coerceAtLeast keeps the scale non-negative if progress
            // overshoots well below zero.
            scaleX = scale
            scaleY = scale
        },
        modifier,
        interactive = show,
        content = content,
    )
}
