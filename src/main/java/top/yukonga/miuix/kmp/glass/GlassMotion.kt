/*
 * The animation specs the glass components share. Indicator edges: the edge on the side of the
 * movement leads with a stiff spring and the other trails on a softer one, which stretches the
 * indicator while it travels; a drag follows the finger almost at once. Presses go in quickly and
 * come back slower. Popups morph on springs, fade on short tweens, and open softer than they close.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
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

    fun popupMorph(): SpringSpec<Float> = spring(dampingRatio = 0.85f, stiffness = 600f)

    // Opening fades in quickly; closing fades out a little faster still, so the panel is gone
    // before its bounds finish shrinking.
    fun popupMorphFade(show: Boolean): AnimationSpec<Float> = if (show) tween(150) else tween(120)

    fun popupMorphBlur(): SpringSpec<Float> = spring(dampingRatio = 1f, stiffness = 400f)

    fun <T> popupPressExit(): AnimationSpec<T> = tween(200)

    /** [spec] settled to a fine threshold, so a progress near zero still counts as active. */
    fun popupProgressSpring(spec: SpringSpec<Float>): SpringSpec<Float> =
        spring(spec.dampingRatio, spec.stiffness, visibilityThreshold = 0.00001f)

    fun arcBounds(open: Boolean): SpringSpec<Float> =
        if (open) spring(dampingRatio = 0.82f, stiffness = 500f) else spring(dampingRatio = 1f, stiffness = 800f)

    fun arcPosition(open: Boolean): SpringSpec<Float> =
        if (open) spring(dampingRatio = 0.9f, stiffness = 650f) else spring(dampingRatio = 1f, stiffness = 900f)

    fun arcFade(open: Boolean): FiniteAnimationSpec<Float> = if (open) tween(120) else tween(160)

    fun arcBlur(open: Boolean): FiniteAnimationSpec<Float> =
        if (open) spring(dampingRatio = 1f, stiffness = 400f) else tween(120)

    fun transformBounds(show: Boolean): SpringSpec<Float> =
        if (show) spring(dampingRatio = 0.85f, stiffness = 550f) else spring(dampingRatio = 1f, stiffness = 800f)
}
