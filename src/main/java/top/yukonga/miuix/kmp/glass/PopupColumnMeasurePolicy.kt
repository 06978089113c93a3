/*
 * Lays children out top to bottom in a popup column, reading each child's PopupColumnData.
 * Unweighted children are measured first, each against the height still free. Weighted children
 * then split whatever height remains up to the max height, or up to the min height when the height
 * is unbounded. Children that report an alignment-line position are shifted so those positions
 * line up; the others use their horizontal alignment, with Start as the default.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.roundToInt

internal object PopupColumnMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Indexed like measurables. A null slot marks a weighted child that is not yet measured,
        // which is how the second pass finds it.
        val itemPlaceables = arrayOfNulls<Placeable>(measurables.size)
        var totalHeight = 0
        var maxWidth = 0
        // Kept as a Double because it is reduced child by child in the second pass.
        var totalWeight = 0.0
        for (i in measurables.indices) {
            val measurable = measurables[i]
            val col = measurable.parentData as? PopupColumnData
            val weight = col?.weight ?: 0f
            if (weight > 0f) {
                totalWeight += weight.toDouble()
            } else {
                // Each unweighted child gets only the height left after the earlier ones, clamped
                // to zero. Its width is capped by the parent, and its minimum width and height are
                // zero.
                val placeable = measurable.measure(
                    Constraints(
                        maxWidth = constraints.maxWidth,
                        maxHeight = if (constraints.hasBoundedHeight) {
                            (constraints.maxHeight - totalHeight).coerceAtLeast(0)
                        } else {
                            Constraints.Infinity
                        },
                    ),
                )
                itemPlaceables[i] = placeable
                totalHeight += placeable.height
                maxWidth = maxOf(maxWidth, placeable.width)
            }
        }
        if (totalWeight > 0.0) {
            // With unbounded height, weighted children share only the space up to minHeight, so a
            // minHeight of 0 gives them nothing.
            val target = if (constraints.hasBoundedHeight) constraints.maxHeight else constraints.minHeight
            var remaining = (target - totalHeight).coerceAtLeast(0)
            for (i in measurables.indices) {
                if (itemPlaceables[i] != null) continue
                val measurable = measurables[i]
                // Only children whose parent data gave a positive weight are still null here, so
                // this data is present.
                val col = measurable.parentData as PopupColumnData
                // Each share is this child's fraction of what remains, and both remaining and
                // totalWeight shrink afterwards, so the shares add up to exactly the remaining
                // height. With remaining 100 and weights 1, 1, 1: 100/3 rounds to 33, then 67/2
                // rounds to 34, then 33/1 is 33.
                val share = ((remaining * col.weight).toDouble() / totalWeight).roundToInt().coerceIn(0, remaining)
                remaining -= share
                totalWeight -= col.weight.toDouble()
                // With fill set, the child must take exactly its share; otherwise it may be
                // shorter.
                val placeable = measurable.measure(
                    Constraints(
                        maxWidth = constraints.maxWidth,
                        minHeight = if (col.fill) share else 0,
                        maxHeight = share,
                    ),
                )
                itemPlaceables[i] = placeable
                totalHeight += placeable.height
                maxWidth = maxOf(maxWidth, placeable.width)
            }
        }

        var maxAscent = 0
        var maxDescent = 0
        var alignmentLinePositions: IntArray? = null
        for (i in measurables.indices) {
            val parentData = measurables[i].parentData as? PopupColumnData ?: continue
            // Every slot is set by now: unweighted children were measured in the first pass, and
            // any weighted child made totalWeight positive, so the second pass ran.
            val placeable = itemPlaceables[i]!!
            val line = parentData.line
            // An explicit line takes precedence over the block. A child with neither is skipped.
            val position = if (line != null) placeable[line] else parentData.block?.invoke(placeable) ?: continue
            // An unspecified line position means the item does not take part in line alignment.
            if (position != AlignmentLine.Unspecified) {
                if (alignmentLinePositions == null) {
                    alignmentLinePositions = IntArray(measurables.size) { AlignmentLine.Unspecified }
                }
                alignmentLinePositions[i] = position
                maxAscent = maxOf(maxAscent, position)
                // Ascent is the line's offset from the child's left edge, and descent is the width
                // to its right. For example, a child 80 wide with position 30 contributes 30 and
                // 50.
                maxDescent = maxOf(maxDescent, placeable.width - position)
            }
        }

        // The aligned span (largest ascent plus largest descent) can exceed every single child's
        // width, so the layout widens to fit it.
        maxWidth = maxOf(maxWidth, maxAscent + maxDescent)
        val width = constraints.constrainWidth(maxWidth)
        val height = constraints.constrainHeight(totalHeight)
        return layout(width, height) {
            var y = 0
            for (i in itemPlaceables.indices) {
                val placeable = itemPlaceables[i]!!
                val col = measurables[i].parentData as? PopupColumnData
                val line = alignmentLinePositions?.get(i) ?: AlignmentLine.Unspecified
                val x = if (line != AlignmentLine.Unspecified) {
                    // Moves the child so that its line lands at maxAscent, the shared line
                    // position.
                    maxAscent - line
                } else {
                    (col?.alignment ?: Alignment.Start).align(placeable.width, width, layoutDirection)
                }
                placeable.place(x, y)
                y += placeable.height
            }
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int {
        var maxW = 0
        for (measurable in measurables) {
            maxW = maxOf(maxW, measurable.minIntrinsicWidth(height))
        }
        return maxW
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int {
        var maxW = 0
        for (measurable in measurables) {
            maxW = maxOf(maxW, measurable.maxIntrinsicWidth(height))
        }
        return maxW
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int {
        var sum = 0L
        for (measurable in measurables) {
            sum += measurable.minIntrinsicHeight(width).toLong()
        }
        // Summed in a Long and capped at Int.MAX_VALUE, so large child heights such as
        // Constraints.Infinity cannot overflow.
        return sum.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int {
        var sum = 0L
        for (measurable in measurables) {
            sum += measurable.maxIntrinsicHeight(width).toLong()
        }
        // Same Long sum and cap as in minIntrinsicHeight.
        return sum.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }
}
