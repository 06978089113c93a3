/*
 * Runs one press or drag on the tab row. It mirrors pointer x into a leading-edge coordinate,
 * finds the tab under it, and moves the indicator edges through animateIndicator, using
 * navigationDragTarget once the pointer leaves the touch slop. It shares the dragging flag,
 * pressedIndex and settleGeneration with the settle step and the row. Dragging stays true for the
 * whole gesture, and the finally block clears pressedIndex and dragging and bumps settleGeneration
 * on every exit, including cancellation. A selection is reported through onSelectState only when
 * the tracked pointer lifts.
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
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

/**
 * In right-to-left layouts x is mirrored so tab 0 is always at the leading edge. With trackWidth
 * 300, a raw x of 280 becomes 20.
 */
private fun logicalX(
    layoutDirection: LayoutDirection,
    trackWidth: Float,
    rawX: Float,
): Float = if (layoutDirection == LayoutDirection.Rtl) trackWidth - rawX else rawX

/**
 * Dividing by one tab plus one gap puts a point inside a gap on the earlier tab, and clamping
 * keeps points past either end on the first or last tab. For example, tabWidth 96, gap 6 and x 210
 * give 2.
 */
private fun indexAt(tabWidth: Float, gapPx: Float, tabs: List<String>, x: Float): Int =
    (x / (tabWidth + gapPx)).toInt().coerceIn(0, tabs.lastIndex)

// Drag / press gesture: movement within the touch slop only updates the pressed tab, beyond it the
// indicator follows the pointer, and release commits the selection.
internal suspend fun AwaitPointerEventScope.handleGlassDrag(
    gapPx: Float,
    tabs: List<String>,
    dragging: MutableState<Boolean>,
    layoutDirection: LayoutDirection,
    pressedIndex: MutableIntState,
    indicatorLeft: Animatable<Float, AnimationVector1D>,
    indicatorRight: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    onSelectState: State<(Int) -> Unit>,
    settleGeneration: MutableIntState,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    val trackWidth = size.width.toFloat()
    val tabWidth = ((trackWidth - gapPx * (tabs.size - 1)) / tabs.size).coerceAtLeast(0f)
    // On an unmeasured row the gesture leaves before any shared state is touched, so dragging is
    // never set and the finally block does not run.
    if (trackWidth <= 0f || tabWidth <= 0f) return
    val downX = logicalX(layoutDirection, trackWidth, down.position.x)
    // selectionX adds up per-event deltas from the down point and drives both the slop check and
    // the chosen index.
    var selectionX = downX
    var lastIndex = indexAt(tabWidth, gapPx, tabs, downX)
    pressedIndex.intValue = lastIndex
    dragging.value = true
    val initialTarget = lastIndex * (tabWidth + gapPx)
    animateIndicator(
        indicatorLeft = indicatorLeft,
        indicatorRight = indicatorRight,
        scope = scope,
        targetLeft = initialTarget,
        targetRight = initialTarget + tabWidth,
    )
    // NaN means the touch slop has not been crossed yet.
    var dragOffset = Float.NaN

    try {
        while (true) {
            val event = awaitPointerEvent()
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            // A change already consumed elsewhere ends the gesture without selecting.
            if (change.isConsumed) break

            if (change.pressed) {
                // The width is re-read on each move so the clamp follows a resize. Indexing and
                // mirroring still use tabWidth and trackWidth from the down event.
                val activeWidth = size.width.toFloat()
                val activeTabWidth = ((activeWidth - gapPx * (tabs.size - 1)) / tabs.size).coerceAtLeast(0f)
                val maxLeft = (activeWidth - activeTabWidth).coerceAtLeast(0f)
                val x = logicalX(layoutDirection, trackWidth, change.position.x)
                val rawDx = change.position.x - change.previousPosition.x
                val dx = if (layoutDirection == LayoutDirection.Rtl) -rawDx else rawDx
                selectionX += dx
                var withinSlop = false
                if (dragOffset.isNaN()) {
                    // Inside the slop only the highlighted tab changes, and the event itself is
                    // left unconsumed.
                    if (abs(selectionX - downX) < viewConfiguration.touchSlop) {
                        pressedIndex.intValue = indexAt(tabWidth, gapPx, tabs, selectionX)
                        withinSlop = true
                    } else {
                        // This is the finger's offset from the indicator's left edge at press. A
                        // press at 250 on a tab starting at 204 gives 46, so the pill does not
                        // jump under the finger.
                        dragOffset = downX - initialTarget
                    }
                }
                if (!withinSlop) {
                    // The left edge keeps that offset from the finger and is clamped to the track.
                    // An x of 280 gives 234, which is clamped to maxLeft 204.
                    val newLeft = (x - dragOffset).coerceIn(0f, maxLeft)
                    val newIndex = indexAt(tabWidth, gapPx, tabs, selectionX)
                    // changedItem is true only on the event where the tab under selectionX
                    // changes.
                    val dragTarget = navigationDragTarget(
                        left = newLeft,
                        width = activeTabWidth,
                        minLeft = 0f,
                        maxRight = activeWidth,
                        delta = dx,
                        changedItem = newIndex != lastIndex,
                    )
                    animateIndicator(
                        indicatorLeft = indicatorLeft,
                        indicatorRight = indicatorRight,
                        scope = scope,
                        targetLeft = dragTarget.left,
                        targetRight = dragTarget.right,
                        leftSpring = dragTarget.leftSpring,
                        rightSpring = dragTarget.rightSpring,
                    )
                    lastIndex = newIndex
                    pressedIndex.intValue = lastIndex
                    change.consume()
                }
                continue
            }

            // On release the final delta is added, and the tab under selectionX is committed
            // through the callback currently held in onSelectState.
            if (change.changedToUp()) {
                val rawDx = change.position.x - change.previousPosition.x
                val dx = if (layoutDirection == LayoutDirection.Rtl) -rawDx else rawDx
                selectionX += dx
                val index = indexAt(tabWidth, gapPx, tabs, selectionX)
                onSelectState.value.invoke(index)
                change.consume()
            }
            // A non-pressed change that is not a fresh release ends the gesture without selecting.
            break
        }
    } finally {
        pressedIndex.intValue = -1
        dragging.value = false
        // Incrementing gives observers a new value after every gesture, even when the selected
        // index is unchanged.
        settleGeneration.intValue = settleGeneration.intValue + 1
    }
}
