/*
 * A popup that transforms out of its anchor content: the anchor content is shown in place and its
 * window bounds kept in the GlassPopupAnchor; when expanded, the panel grows out of those bounds
 * to the place placeGlassPopup gives it, while the anchor content is hidden under it. A cascade
 * panel opened over it takes the taps and the back gesture.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.lerp
import top.yukonga.miuix.kmp.blur.Backdrop

/**
 * Draws the anchor content in place and, while active, a glass surface whose frame is interpolated
 * between anchor.containerBounds and the rect from placeGlassPopup. The GlassPopupAnchor is shared
 * state: the anchor box writes containerBounds, and the effect below writes contentHidden.
 */
@Composable
internal fun BoxScope.GlassTransformPopup(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    anchor: GlassPopupAnchor,
    backdrop: Backdrop?,
    anchorContent: @Composable () -> Unit,
    contentModifier: Modifier,
    secondaryBackdropPresent: Boolean,
    sizing: GlassPopupSizing,
    visuals: GlassPopupVisuals,
    onContentSize: (Size) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The anchor box stays composed even when the popup is inactive, and alpha 0 hides it without
    // dropping its layout, so containerBounds keeps being refreshed on every layout pass while the
    // panel covers it.
    Box(
        contentModifier
            .onGloballyPositioned { anchor.containerBounds = it.boundsInWindow() }
            .graphicsLayer { alpha = if (anchor.contentHidden) 0f else 1f },
    ) { anchorContent() }

    // The spec is chosen by direction, so opening and closing can move differently.
    val progress = animateFloatAsState(if (expanded) 1f else 0f, GlassMotion.transformBounds(expanded), label = "glassTransform")
    // The surface stays composed after expanded turns false, until progress falls to 0.001 or
    // below, so the closing animation has something to draw.
    val active by remember(expanded, progress) { derivedStateOf { expanded || progress.value > 0.001f } }
    // The third argument is false while a cascade panel is present, matching interactive below, so
    // that panel keeps the back gesture.
    val back = rememberGlassPopupBackProgress(expanded, active, !secondaryBackdropPresent, GlassMotion.popupMorph(), onDismissRequest)
    // onDispose resets contentHidden on every key change and on leaving composition, so the anchor
    // content is never left invisible once the popup goes away.
    DisposableEffect(anchor, active) {
        anchor.contentHidden = active
        onDispose { anchor.contentHidden = false }
    }
    // The return comes after the effect and the anchor box, so both stay composed while the
    // surface is gone.
    if (!active) return
    val layoutDirection = LocalLayoutDirection.current
    // Alpha follows the progress, clamped to [0, 1]. Taps reach the content only while the popup
    // is expanded and no cascade panel is open, so a closing panel does not take taps.
    GlassPopupSurface(
        onDismissRequest,
        backdrop,
        sizing,
        visuals,
        PaddingValues(vertical = GlassPopupDefaults.contentPaddingVertical),
        {},
        {},
        { size, window ->
            val from = anchor.containerBounds
            // The target is recomputed on every frame call from the current content size and
            // window, so it follows content that is resized mid-animation.
            val to = placeGlassPopup(from, size, sizing.safeMargin.toPx(), window, layoutDirection).rect
            // f can leave [0, 1], and the rect is interpolated unclamped while the radius is
            // clamped. For example, at f = 0.5 with a 40 px high anchor, the radius is halfway
            // between 20 px and cornerRadius.
            val f = popupFractionWithBack(progress.value, back.value)
            GlassPopupFrame(
                Rect(lerp(from.topLeft, to.topLeft, f), lerp(from.bottomRight, to.bottomRight, f)),
                lerp((from.height / 2f).toDp(), GlassPopupDefaults.cornerRadius, f.coerceIn(0f, 1f)),
            )
        },
        { _, _ -> alpha = progress.value.coerceIn(0f, 1f) },
        onMeasured = onContentSize,
        interactive = expanded && !secondaryBackdropPresent,
        content = content,
    )
}
