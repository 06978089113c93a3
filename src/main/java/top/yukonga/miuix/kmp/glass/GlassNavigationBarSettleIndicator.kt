/*
 * Moves the selection indicator's two edges onto the slot at index once no drag is active. The
 * slot width comes from the bar width left after contentStart and contentInset, split evenly among
 * the items. A collapsed indicator is placed at once; otherwise both edges animate.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.ranges.coerceAtLeast

private suspend fun settleIndicator(
    dragging: MutableState<Boolean>,
    contentStart: Float,
    contentInset: Float,
    items: List<GlassNavigationItem>,
    overhang: Float,
    index: Int,
    right: Animatable<Float, AnimationVector1D>,
    left: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    currentBarWidth: Int,
) {
    if (dragging.value) return
    if (currentBarWidth <= contentStart + contentInset) return
    // With a width of 380, start 20, inset 20 and 3 items, the slot is 113.33, so index 1 spans
    // 133.33 minus overhang to 246.67 plus overhang.
    val slotWidth = ((currentBarWidth - contentStart - contentInset) / items.size).coerceAtLeast(0f)
    val targetLeft = contentStart - overhang + index * slotWidth
    val targetRight = contentStart + overhang + (index + 1) * slotWidth
    // An indicator whose right edge is not past its left has no visible span, so it is placed
    // directly instead of being grown from a point.
    if (right.value <= left.value) {
        left.snapTo(targetLeft)
        right.snapTo(targetRight)
    } else {
        animateIndicator(left, right, scope, targetLeft, targetRight)
    }
}
