/*
 * The cascade panel that opens over a primary popup from one of its rows. It is placed against
 * the row's bounds as placeGlassPopup places any popup, grows and fades in from the row, and
 * hands its back-gesture progress to the anchor so the row's arrow turns back with it. Its exit
 * is reported as soon as it starts, so the caller can take the next row.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import top.yukonga.miuix.kmp.blur.Backdrop

@Composable
fun BoxScope.GlassSecondaryPopup(
    visible: Boolean,
    onDismiss: () -> Unit,
    anchorBounds: Rect,
    backdrop: Backdrop?,
    modifier: Modifier = Modifier,
    anchor: GlassPopupAnchor? = null,
    sizing: GlassPopupSizing = GlassPopupSizing(),
    visuals: GlassPopupVisuals = GlassPopupDefaults.visuals(),
    cornerRadius: Dp = GlassPopupDefaults.cornerRadius,
    contentPadding: PaddingValues = PaddingValues(vertical = GlassPopupDefaults.contentPaddingVertical),
    onExitStarted: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val progress = animateFloatAsState(if (visible) 1f else 0f, GlassMotion.transformBounds(visible), label = "glassSecondary")
    // Derived, so the animation frames re-run only the layer and frame lambdas, not this body.
    val active by remember(visible, progress) { derivedStateOf { visible || progress.value > 0.001f } }
    val currentOnExitStarted by rememberUpdatedState(onExitStarted)
    LaunchedEffect(visible) { if (!visible) currentOnExitStarted() }
    val back = rememberGlassPopupBackProgress(visible, active, visible, GlassMotion.popupMorph(), onDismiss)
    LaunchedEffect(anchor, back) { snapshotFlow { back.value }.collect { anchor?.secondaryBackProgress = it } }
    if (!active) return
    val layoutDirection = LocalLayoutDirection.current
    GlassPopupSurface(
        onDismiss,
        backdrop,
        sizing,
        visuals,
        contentPadding,
        { alpha = progress.value.coerceIn(0f, 1f) * (1f - back.value) },
        {},
        { size, window ->
            val rect = placeGlassPopup(anchorBounds, size, sizing.safeMargin.toPx(), window, layoutDirection).rect
            val f = popupFractionWithBack(progress.value, back.value)
            // The panel grows from the row: its top edge and width start at the row's.
            val top = anchorBounds.top + (rect.top - anchorBounds.top) * f
            val height = anchorBounds.height + (rect.height - anchorBounds.height) * f
            GlassPopupFrame(Rect(rect.left, top, rect.right, top + height), cornerRadius)
        },
        { _, _ -> },
        modifier,
        interactive = visible,
        content = content,
    )
}
