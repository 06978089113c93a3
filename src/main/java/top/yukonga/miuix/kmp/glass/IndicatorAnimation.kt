/*
 * Animates an indicator's two edges toward a target span, each edge in its own coroutine. By
 * default the edge on the side of the movement leads, as in GlassMotion.edgeSpring. An edge
 * already heading to its target is not restarted.
 */
package top.yukonga.miuix.kmp.glass

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun animateIndicator(
    indicatorLeft: Animatable<Float, AnimationVector1D>,
    indicatorRight: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    targetLeft: Float,
    targetRight: Float,
    leftSpring: SpringSpec<Float> = GlassMotion.edgeSpring(targetLeft <= indicatorLeft.value),
    rightSpring: SpringSpec<Float> = GlassMotion.edgeSpring(targetRight > indicatorRight.value),
) {
    // Each edge runs in its own coroutine. A new animation starts only when the target changes, so
    // an animation already heading to the same value is not restarted.
    if (indicatorLeft.targetValue != targetLeft) scope.launch { indicatorLeft.animateTo(targetLeft, leftSpring) }
    if (indicatorRight.targetValue != targetRight) scope.launch { indicatorRight.animateTo(targetRight, rightSpring) }
}
