/*
 * The animation specs the glass components share. Indicator edges: the edge on the side of the
 * movement leads with a stiff spring and the other trails on a softer one, which stretches the
 * indicator while it travels; a drag follows the finger almost at once. Presses go in quickly and
 * come back slower.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

internal object GlassMotion {
    fun edgeSpring(leading: Boolean): SpringSpec<Float> =
        if (leading) spring(dampingRatio = 0.8f, stiffness = 1400f) else spring(dampingRatio = 0.9f, stiffness = 500f)

    fun navDragFollow(): SpringSpec<Float> = spring(dampingRatio = 1f, stiffness = 3000f)

    fun pressDown(): SpringSpec<Float> = spring(dampingRatio = 0.9f, stiffness = 1500f)

    fun pressUp(): SpringSpec<Float> = spring(dampingRatio = 0.6f, stiffness = 600f)

    fun <T> navPressEnter(): AnimationSpec<T> = tween(100)

    fun <T> navPressExit(): AnimationSpec<T> = tween(250)
}
