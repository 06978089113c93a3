/*
 * Stand-in for the miuix library's navigation runtime (not served by any registry). The top entry
 * position is a float index: topIndex while shown, topIndex - 1 once dismissed, so a dismiss
 * progress p puts it at topIndex - p.
 */
package top.yukonga.miuix.kmp.nav.runtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import top.yukonga.miuix.kmp.nav.transition.NavSettlePhase

/** Receives the settle of a swipe that a host animates itself. */
interface NavSettleSink {
    fun setPendingSettleVelocity(velocity: Float)
    fun onSettleFrame(phase: NavSettlePhase, velocity: Float)
}

/** Runs a settle whose every frame is reported to the sink under the given phase. */
suspend fun NavSettleSink.trackSettle(phase: NavSettlePhase, velocity: Float, settle: suspend (onFrame: () -> Unit) -> Unit) =
    settle { onSettleFrame(phase, velocity) }

/** Progress already made before the finger took over, plus the finger's share, at most 1. */
fun anchoredProgress(anchor: Float, touchProgress: Float): Float = (anchor + touchProgress).coerceAtMost(1f)

suspend fun snapToFinger(animatedTop: Animatable<Float, AnimationVector1D>, topIndex: Int, touchProgress: Float, anchor: Float) =
    animatedTop.snapTo(topIndex - anchoredProgress(anchor, touchProgress).coerceAtLeast(0f))

/** Commits past half way unless flung back, or on a forward fling (velocity in extents per second). */
fun navBackCommitDecision(progress: Float, velocity: Float): Boolean =
    velocity > 1f || (progress > 0.5f && velocity > -1f)

/** Lower bound for the commit's depth velocity: the rest of the distance within a tenth of a second. */
@Suppress("UNUSED_PARAMETER")
fun commitVelocityFloor(spec: AnimationSpec<Float>, currentDistance: Float): Float = -currentDistance * 10f

suspend fun Animatable<Float, AnimationVector1D>.settleTo(target: Float, spec: AnimationSpec<Float>, velocity: Float) {
    animateTo(target, spec, velocity)
}

suspend fun settleCancel(
    animatedTop: Animatable<Float, AnimationVector1D>,
    target: Float,
    spec: AnimationSpec<Float>,
    velocity: Float,
    beforeSettle: (() -> Unit)?,
) {
    animatedTop.animateTo(target, spec, velocity) { beforeSettle?.invoke() }
}
