/*
 * Shared state between a popup and the thing it opens from: the anchor's window bounds, the bounds
 * of the value a dropdown row shows, the back-gesture progress of an open dropdown or cascade
 * panel, and whether the anchor's own content is hidden while the popup stands in for it.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

class GlassPopupAnchor {
    var containerBounds by mutableStateOf(Rect.Zero)
    var secondaryBackProgress by mutableFloatStateOf(0f)
    var contentHidden by mutableStateOf(false)
    var dropdownValueBounds by mutableStateOf<Rect?>(null)
    var dropdownBackProgressState by mutableStateOf<State<Float>?>(null)
    var dropdownRetainedValueAlpha by mutableFloatStateOf(1f)
}

@Composable
fun rememberGlassPopupAnchor(): GlassPopupAnchor = remember { GlassPopupAnchor() }

/**
 * Marks the value a dropdown opens from: its window bounds are stored while the popup is
 * [mounted], and it fades back in with the back gesture while the popup covers it.
 */
fun Modifier.glassPopupAnchorValue(anchor: GlassPopupAnchor, mounted: Boolean): Modifier =
    onGloballyPositioned { if (mounted) anchor.dropdownValueBounds = it.boundsInWindow() }
        .graphicsLayer { alpha = anchor.dropdownBackProgressState?.value ?: anchor.dropdownRetainedValueAlpha }
