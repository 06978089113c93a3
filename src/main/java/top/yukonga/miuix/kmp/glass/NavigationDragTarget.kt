/*
 * Holds the indicator's target edges. While following a drag, both edges use the follow spring.
 * Otherwise edgeSpring gets true for whichever edge lies in the direction of movement.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.SpringSpec

internal data class NavigationDragTarget(
    val left: Float,
    val right: Float,
    val following: Boolean,
    val movingRight: Boolean,
) {
    val leftSpring: SpringSpec<Float> get() = if (following) GlassMotion.navDragFollow() else GlassMotion.edgeSpring(!movingRight)
    val rightSpring: SpringSpec<Float> get() = if (following) GlassMotion.navDragFollow() else GlassMotion.edgeSpring(movingRight)
}
