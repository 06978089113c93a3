/*
 * Handles one press-and-drag on the navigation bar. On touch down it picks the slot under the
 * finger, marks it pressed and moves the indicator over it. Movement within the touch slop only
 * updates the pressed slot. Past the slop, the indicator follows the finger at the offset where it
 * was grabbed, using targets from navigationDragTarget. Release selects the slot under the
 * accumulated position through onSelectState. However the loop ends, the finally block clears the
 * pressed index and dragging flag and bumps settleGeneration.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/** 滑动手势的 suspend 主体，作用域为 [AwaitPointerEventScope]。 */
private suspend fun AwaitPointerEventScope.dragNavigation(
    contentStart: Float,
    contentInset: Float,
    items: List<GlassNavigationItem>,
    overhang: Float,
    dragging: MutableState<Boolean>,
    layoutDirection: LayoutDirection,
    pressedIndex: MutableIntState,
    left: Animatable<Float, AnimationVector1D>,
    right: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    onSelectState: State<(Int) -> Unit>,
    settleGeneration: MutableIntState,
) {
    // In RTL, x is mirrored so slot math counts from the start edge; on a 400-wide bar, x 350
    // becomes 50.
    fun logicalX(x: Float): Float =
        if (layoutDirection == LayoutDirection.Rtl) size.width - x else x

    // Truncates toward zero and clamps, so touches in the start padding give slot 0 and touches
    // past the last slot give the last index.
    fun indexAt(lx: Float, slot: Float): Int =
        ((lx - contentStart) / slot).toInt().coerceIn(0, items.lastIndex)

    val down = awaitFirstDown(requireUnconsumed = false)
    val barWidth = size.width.toFloat()
    // With no room for slots the gesture ends before dragging is set, so nothing needs undoing.
    if (barWidth <= contentStart + contentInset) return
    // This slot width is fixed at touch down for index lookups, while the chip geometry inside the
    // loop is recomputed from the current size.
    val selectionSlotWidth = (barWidth - contentStart - contentInset) / items.size
    val minLeft = contentStart - overhang
    val downX = logicalX(down.position.x)
    var currentIndex = indexAt(downX, selectionSlotWidth)
    var selectionX = downX
    pressedIndex.intValue = currentIndex
    dragging.value = true
    // The pressed span runs from the slot start minus overhang to the slot end plus overhang,
    // matching the settled target.
    val pressedLeft = minLeft + currentIndex * selectionSlotWidth
    animateIndicator(
        left, right, scope,
        pressedLeft,
        pressedLeft + selectionSlotWidth + overhang * 2f,
    )
    // 越过触摸阈值之前为 NaN
    var grabOffset = Float.NaN
    try {
        var event = awaitPointerEvent()
        while (true) {
            // The gesture stops when the tracked pointer is gone or another handler has consumed
            // it.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (change.isConsumed) break
            if (change.pressed) {
                val width = size.width.toFloat()
                val chipWidth = ((width - contentStart - contentInset) / items.size).coerceAtLeast(0f) + overhang * 2f
                val travelStart = contentStart - contentInset
                val maxLeft = (width - chipWidth).coerceAtLeast(travelStart)
                val lx = logicalX(change.position.x)
                val pointerDelta = change.position.x - change.previousPosition.x
                val selectionDeltaX = if (layoutDirection == LayoutDirection.Rtl) -pointerDelta else pointerDelta
                // selectionX is built from per-event deltas, flipped in RTL, so it stays in
                // logical coordinates.
                selectionX += selectionDeltaX
                if (grabOffset.isNaN()) {
                    if (abs(selectionX - downX) < viewConfiguration.touchSlop) {
                        pressedIndex.intValue = indexAt(selectionX, selectionSlotWidth)
                        event = awaitPointerEvent()
                        continue
                    }
                    // This keeps the finger's distance from the chip's left edge so the chip does
                    // not jump under it.
                    grabOffset = downX - pressedLeft
                }
                val newLeft = (lx - grabOffset).coerceIn(travelStart, maxLeft)
                val newIndex = indexAt(selectionX, selectionSlotWidth)
                // Whether the slot changed is computed before currentIndex is updated.
                val target = navigationDragTarget(newLeft, chipWidth, travelStart, width, selectionDeltaX, newIndex != currentIndex)
                animateIndicator(left, right, scope, target.left, target.right, target.leftSpring, target.rightSpring)
                currentIndex = newIndex
                pressedIndex.intValue = currentIndex
                change.consume()
            } else if (change.changedToUp()) {
                val releaseDelta = change.position.x - change.previousPosition.x
                selectionX += if (layoutDirection == LayoutDirection.Rtl) -releaseDelta else releaseDelta
                onSelectState.value(indexAt(selectionX, selectionSlotWidth))
                change.consume()
                break
            } else {
                break
            }
            event = awaitPointerEvent()
        }
    } finally {
        // This also runs on cancellation, so a settle can follow any ending.
        pressedIndex.intValue = -1
        dragging.value = false
        settleGeneration.intValue += 1
    }
}

/** 一次手势的主体，交给 `awaitEachGesture`。 */
@Suppress("FunctionName")
internal fun GlassNavigationBarGestureBody(
    contentStart: Float,
    contentInset: Float,
    items: List<GlassNavigationItem>,
    overhang: Float,
    dragging: MutableState<Boolean>,
    layoutDirection: LayoutDirection,
    pressedIndex: MutableIntState,
    left: Animatable<Float, AnimationVector1D>,
    right: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    onSelectState: State<(Int) -> Unit>,
    settleGeneration: MutableIntState,
): suspend AwaitPointerEventScope.() -> Unit = {
    dragNavigation(
        contentStart, contentInset, items, overhang, dragging, layoutDirection,
        pressedIndex, left, right, scope, onSelectState, settleGeneration,
    )
}
