/*
 * Holds the indicator's target edges. While following a drag, both edges use the follow spring.
 * Otherwise edgeSpring gets true for whichever edge lies in the direction of movement.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.geometry.Offset
import kotlin.math.abs

internal data class NavigationDragTarget(
    val left: Float,
    val right: Float,
    val following: Boolean,
    val movingRight: Boolean,
) {
    val leftSpring: SpringSpec<Float> get() = if (following) GlassMotion.navDragFollow() else GlassMotion.edgeSpring(!movingRight)
    val rightSpring: SpringSpec<Float> get() = if (following) GlassMotion.navDragFollow() else GlassMotion.edgeSpring(movingRight)
}

/*
 * Stateless geometry for a sliding navigation indicator. These functions compute drag targets with
 * a trailing stretch, clamp edges inside the container, map a pixel position to a fractional slot
 * index, and interpolate the indicator width between neighboring items. Item widths are passed in
 * left-to-right order.
 */

/**
 * 根据拖动位置与方向计算指示器的目标边界；未切换项目时在移动方向的后侧拉出拖尾。
 */
internal fun navigationDragTarget(
    left: Float,
    width: Float,
    minLeft: Float,
    maxRight: Float,
    delta: Float,
    changedItem: Boolean,
): NavigationDragTarget {
    val startLeft = left.coerceIn(minLeft, (maxRight - width).coerceAtLeast(minLeft))
    // The trail is four times the drag delta, capped at 60 px: a delta of 10 gives 40, and a delta
    // of 20 gives 60. It is zero once the drag has moved onto another item.
    val trail = if (changedItem) 0f else (abs(delta) * 4f).coerceAtMost(60f)
    val startRight = startLeft + width
    // Moving right pulls the left edge back, and moving left pushes the right edge out. The
    // stretch is skipped when the leading edge already sits at the container limit.
    return NavigationDragTarget(
        left = if (delta > 0f && startRight < maxRight) startLeft - trail else startLeft,
        right = if (delta < 0f && startLeft > minLeft) startRight + trail else startRight,
        following = !changedItem,
        movingRight = delta > 0f,
    )
}

/**
 * 把指示器左右边缘钳制在容器的内边距之内，且右边缘不小于左边缘。
 */
internal fun navigationIndicatorBounds(
    left: Float,
    right: Float,
    containerWidth: Float,
    inset: Float,
    endInset: Float = inset,
): Offset {
    // Capping the inset at half the width, and lifting maximum to at least minimum, keeps both
    // coerceIn ranges non-empty. For example, a width of 100 with insets of 8 gives a range of 8
    // to 92.
    val minimum = inset.coerceIn(0f, containerWidth.coerceAtLeast(0f) / 2f)
    val maximum = (containerWidth - endInset.coerceAtLeast(0f)).coerceAtLeast(minimum)
    val safeLeft = left.coerceIn(minimum, maximum)
    val safeRight = right.coerceIn(safeLeft, maximum)
    return Offset(safeLeft, safeRight)
}

/** 返回 position 所在槽位的索引（含小数部分）；超出末尾时按最后一项外推。 */
internal fun navigationSlotAt(position: Float, widths: List<Float>): Float {
    var left = 0f
    widths.forEachIndexed { index, width ->
        if (position < left + width || index == widths.lastIndex) {
            return index + (position - left) / width.coerceAtLeast(1f)
        }
        left += width
    }
    return 0f
}

/**
 * 在相邻项中心之间插值，求 position 处的拖动宽度。
 */
internal fun navigationDragWidth(position: Float, widths: List<Float>): Float {
    if (widths.isEmpty()) return 0f
    var previousCenter = widths.first() / 2f
    if (position <= previousCenter) return widths.first()
    for (index in 1..widths.lastIndex) {
        // Each item's center is the previous center plus half of both widths. For widths [40, 80],
        // the centers are 20 and 80, and position 50 gives fraction 0.5 and width 60.
        val center = previousCenter + (widths[index - 1] + widths[index]) / 2f
        if (position <= center) {
            val fraction = ((position - previousCenter) / (center - previousCenter).coerceAtLeast(1f)).coerceIn(0f, 1f)
            return widths[index - 1] + (widths[index] - widths[index - 1]) * fraction
        }
        previousCenter = center
    }
    return widths.last()
}
