/*
 * Turns touches on the navigation rail into row presses, selections and, when collapsed,
 * horizontal drags. Each gesture starts with a down below the header and maps its x into a
 * direction-independent logical coordinate so the interaction object can resolve a row. Collapsed
 * rails report press, drag and release through the interaction object and select the row under the
 * finger on lift. Expanded rails emit press interactions on the touched row's source and select
 * that row on a tap. The finally block ends every press, however the loop exits.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.abs

internal fun Modifier.navigationRailGestures(
    interaction: NavigationRailInteraction,
    layoutDirection: LayoutDirection,
    expanded: State<Boolean>,
    headerBottom: State<() -> Float>,
    onSelect: State<(Int) -> Unit>,
): Modifier = pointerInput(interaction, layoutDirection) {
    awaitEachGesture {
        val down = awaitFirstDown()
        // Touches inside the header area are not handled by the rail.
        if (down.position.y < headerBottom.value()) return@awaitEachGesture
        // In right-to-left layouts x is mirrored, so a touch at 30 in a 100-wide rail becomes 70.
        val logicalX = if (layoutDirection == LayoutDirection.Rtl) size.width - down.position.x else down.position.x
        var currentIndex = interaction.indexAt(logicalX, down.position.y)
        // A negative index means no row was hit, so the gesture is ignored.
        if (currentIndex < 0) return@awaitEachGesture
        val collapsed = !expanded.value
        var previousX = interaction.positionAt(currentIndex, logicalX)
        var totalDx = 0f
        var totalDy = 0f
        var dragging = false
        // The grab offset is taken once at the down and passed to every drag call.
        val grabDx = previousX - interaction.start(currentIndex)
        val source = interaction.rowInteractions[currentIndex] as MutableInteractionSource
        val press = if (collapsed) null else PressInteraction.Press(down.position)
        var activated = false
        // An expanded press must later be paired with Release or Cancel on the same source, done
        // in the finally block.
        if (collapsed) interaction.press(currentIndex) else source.tryEmit(press!!)
        try {
            while (true) {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                if (change.isConsumed) break
                val dxScreen = change.position.x - change.previousPosition.x
                val dyScreen = change.position.y - change.previousPosition.y
                // Converts screen movement into the rail's own coordinate scale.
                val scale = interaction.widths[currentIndex] / interaction.slots[currentIndex].width.coerceAtLeast(1f)
                val delta = (if (layoutDirection == LayoutDirection.Rtl) -dxScreen else dxScreen) * scale
                totalDx += dxScreen
                totalDy += dyScreen
                val currentX = previousX + delta
                if (!change.pressed) {
                    if (change.changedToUp()) {
                        // A collapsed drag may end over another row, so the target is looked up
                        // again from the final position.
                        val target = if (collapsed) interaction.indexAt(currentX) else currentIndex
                        onSelect.value(target)
                        change.consume()
                        activated = true
                    }
                    break
                }
                if (!dragging) {
                    // Mostly vertical movement past the slop is left to scrolling.
                    if (abs(totalDy) > viewConfiguration.touchSlop && abs(totalDy) > abs(totalDx)) break
                    if (abs(totalDx) > viewConfiguration.touchSlop) {
                        // Expanded rows never drag; sideways movement there ends the gesture and
                        // cancels the press.
                        if (collapsed) dragging = true else break
                    }
                }
                if (dragging) {
                    interaction.drag(currentX, grabDx, delta, currentIndex)
                    // Tracking the row under the finger keeps the next scale based on that row.
                    currentIndex = interaction.indexAt(currentX)
                    change.consume()
                    previousX = currentX
                } else {
                    // Gives other handlers the chance to consume the pointer first.
                    val prefinal = awaitPointerEvent(PointerEventPass.Final)
                    if (prefinal.changes.any { it.id == down.id && it.isConsumed }) break
                    previousX = currentX
                }
            }
        } finally {
            // This also runs when the coroutine is cancelled, so no press is left open.
            if (collapsed) interaction.release()
            else press?.let { source.tryEmit(if (activated) PressInteraction.Release(it) else PressInteraction.Cancel(it)) }
        }
    }
}
