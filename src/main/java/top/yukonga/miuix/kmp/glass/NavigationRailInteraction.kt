/*
 * Keeps the bounds of a movable highlight over a row of items and animates its two edges toward
 * those bounds. Item widths build a running table of edge offsets, which every position lookup and
 * animation target reads. Pointer coordinates map to an item through the per-item slot rectangles.
 * Press, drag and settle move the edges, and release clears the pressed item. Widths must be known
 * before the first lookup.
 *
 * Turns touches on the navigation rail into row presses, selections and, when collapsed,
 * horizontal drags. Each gesture starts with a down below the header and maps its x into a
 * direction-independent logical coordinate so the interaction object can resolve a row. Collapsed
 * rails report press, drag and release through the interaction object and select the row under the
 * finger on lift. Expanded rails emit press interactions on the touched row's source and select
 * that row on a tap. The finally block ends every press, however the loop exits.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

class NavigationRailInteraction(
    widths: List<Float>,
    val contentStart: Float,
    val endPadding: Float,
    selectedIndex: Int,
    private val scope: CoroutineScope,
) {
    var widths = widths
        private set
    val slots = List(widths.size) { NavigationRailSlot() }
    val rowInteractions = List(widths.size) { MutableInteractionSource() }
    /**
     * starts[i] is item i's leading edge and starts[i + 1] its trailing edge, so contentStart 8
     * with widths [40, 60] gives [8, 48, 108].
     */
    private val starts = FloatArray(widths.size + 1).also {
        it[0] = contentStart
        widths.indices.forEach { index -> it[index + 1] = it[index] + widths[index] }
    }
    /**
     * selectedIndex must be a valid item index, because both starts[selectedIndex] and
     * starts[selectedIndex + 1] are read.
     */
    val left = Animatable(starts[selectedIndex])
    val right = Animatable(starts[selectedIndex + 1])
    var pressedIndex by mutableIntStateOf(-1)
        private set
    var releaseGeneration by mutableIntStateOf(0)
        private set

    /**
     * With the table above and endPadding 12, width is 120.
     */
    val width get() = starts.last() + endPadding

    fun updateWidths(widths: List<Float>) {
        // This is a reference check, so an equal but new list still recomputes. The new list must
        // not be longer than the first one, because starts keeps its original size.
        if (this.widths === widths) return
        this.widths = widths
        widths.indices.forEach { index -> starts[index + 1] = starts[index] + widths[index] }
    }

    // Among the slots containing the point, picks the one whose center is nearest in size-normalized distance.
    fun indexAt(x: Float, y: Float) = slots.indices
        .filter { x >= slots[it].left && x < slots[it].left + slots[it].width && y >= slots[it].top && y < slots[it].top + slots[it].height }
        .minByOrNull { slot ->
            val nx = (x - slots[slot].left - slots[slot].width / 2f) / slots[slot].width.coerceAtLeast(1f)
            val ny = (y - slots[slot].top - slots[slot].height / 2f) / slots[slot].height.coerceAtLeast(1f)
            nx * nx + ny * ny
        } ?: -1

    /**
     * In the example, slot 1 at left 0 with width 100 and x = 25 gives the fraction 0.25, so the
     * result is 48 + 0.25 * 60 = 63. The clamp keeps the result within the item.
     */
    fun positionAt(index: Int, x: Float) = starts[index] + ((x - slots[index].left) / slots[index].width.coerceAtLeast(1f)).coerceIn(0f, 1f) * widths[index]

    /**
     * coerceIn throws on an empty widths list, so at least one item is required.
     */
    fun indexAt(position: Float) = navigationSlotAt(position - contentStart, widths).toInt().coerceIn(widths.indices)

    fun press(index: Int) {
        pressedIndex = index
        settle(index)
    }

    fun release() {
        pressedIndex = -1
        // The counter changes on every release, so observers see a repeated release even when
        // pressedIndex was already -1.
        releaseGeneration++
    }

    fun settle(index: Int) = animate(starts[index], starts[index + 1])

    fun drag(position: Float, grabOffset: Float, delta: Float, previousIndex: Int) {
        val index = indexAt(position)
        val dragWidth = navigationDragWidth(position - contentStart, widths)
        val travelStart = contentStart - endPadding
        // The last argument marks that the drag has crossed into a different item since
        // previousIndex.
        val target = navigationDragTarget(position - grabOffset, dragWidth, travelStart, width, delta, index != previousIndex)
        pressedIndex = index
        animate(target.left, target.right, target.leftSpring, target.rightSpring)
    }

    fun start(index: Int) = starts[index]

    private fun animate(
        start: Float,
        end: Float,
        leftSpring: SpringSpec<Float> = GlassMotion.edgeSpring(start <= left.value),
        rightSpring: SpringSpec<Float> = GlassMotion.edgeSpring(end > right.value),
    ) = animateIndicator(left, right, scope, start, end, leftSpring, rightSpring)
}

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
        val source = interaction.rowInteractions[currentIndex]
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
                    val finalPassEvent = awaitPointerEvent(PointerEventPass.Final)
                    if (finalPassEvent.changes.any { it.id == down.id && it.isConsumed }) break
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
